package com.prilaren.deviceinfo.http;

/**
 * The shared client for device-info reports.
 */
public final class DeviceInfoHttp {
    public static final DeviceInfoClient client = new DeviceInfoClient(HttpClientFactory.create());

    private DeviceInfoHttp() {
    }
}
