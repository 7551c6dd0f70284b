/*
 * Sends an asynchronous GET with the CDN user agent and a GX-OS header. It uses one OkHttpClient
 * kept in the payload of the TaggedHandler singleton, which is created on first use. The parsed
 * body is handed to the callback through JsonResponseCallback.
 */
package com.prilaren.deviceinfo.http;

import androidx.camera.camera2.interop.DeviceInfoCallback;

import app.cdn.CdnManager;
import app.media.TaggedHandler;

import com.fasterxml.jackson.core.type.TypeReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class HttpHelper {
    public static void fetch(String url, DeviceInfoCallback callback) {
        // With Object as the type argument, JsonResponseCallback takes its generic JsonUtil
        // branch.
        TypeReference<Object> typeRef = new TypeReference<Object>() {};
        try {
            // Double-checked locking creates the singleton once, even when several threads call
            // this first.
            if (TaggedHandler.instance == null) {
                synchronized (TaggedHandler.class) {
                    if (TaggedHandler.instance == null) {
                        TaggedHandler.instance = new TaggedHandler(0);
                    }
                }
            }
            TaggedHandler handler = TaggedHandler.instance;
            // the shared client is created lazily on first use
            OkHttpClient client;
            // Locking on the handler lets concurrent first calls share a single client instead of
            // each creating one.
            synchronized (handler) {
                if ((OkHttpClient) handler.payload == null) {
                    handler.payload = HttpClientFactory.create();
                }
                client = (OkHttpClient) handler.payload;
            }
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .addHeader("User-Agent", CdnManager.getInstance().getUserAgent())
                    .addHeader("GX-OS", "2")
                    .build();
            client.newCall(request).enqueue(new JsonResponseCallback(callback, typeRef, url));
        } catch (Exception e) {
            // A failure while building or enqueueing reports null right away on the caller's
            // thread, before any network work.
            callback.onResult(null);
        }
    }
}
