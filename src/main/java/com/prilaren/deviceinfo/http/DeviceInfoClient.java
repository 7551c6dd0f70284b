package com.prilaren.deviceinfo.http;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttp client that sends device-info reports.
 */
public final class DeviceInfoClient {
    public final OkHttpClient httpClient;

    public DeviceInfoClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
