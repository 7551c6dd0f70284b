/*
 * Sends JSON posts, single-image uploads and plain GETs through one shared OkHttp client, each
 * rewritten by resolve and answered through an HttpCallback with either the body text or an
 * ErrorType and message. Argument problems are reported at once on the calling thread and nothing
 * is sent.
 */
package com.prilaren.utils.http;

import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's small HTTP client for the support and CDN servers. Answers arrive on OkHttp's
 * threads.
 */
public final class Http {

    public interface HttpCallback {
        void onError(ErrorType errorType, String message);

        void onSuccess(String body);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile Http instance;

    /**
     * One client with a 15 s connect limit and 30 s read and write limits serves every request.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private Http() {
    }

    public static Http getInstance() {
        if (instance == null) {
            synchronized (Http.class) {
                if (instance == null) instance = new Http();
            }
        }
        return instance;
    }

    /** Posts the parameters as a JSON object. */
    public void request(String url, Map params, HttpCallback callback) {
        String body;
        try {
            body = JsonUtil.toJson(params);
        } catch (Exception e) {
            // A map that can't be turned into JSON fails here, before any request goes out.
            callback.onError(ErrorType.ParameterConstructError, e.getMessage());
            return;
        }
        enqueue(new Request.Builder().url(url).post(RequestBody.create(body, JSON)).build(), callback);
    }

    /** Posts a refund application. */
    public void requestSubmitApply(String url, Map params, HttpCallback callback) {
        request(url, params, callback);
    }

    /** Uploads one image file as the multipart field "file". */
    public void requestImg(String url, File file, HttpCallback callback) {
        // A null or missing file is reported as ParameterConstructError without a request.
        if (file == null || !file.exists()) {
            callback.onError(ErrorType.ParameterConstructError, "no file");
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("image/*")))
                .build();
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    /** Fetches a CDN resource. */
    public void cdnRequest(String url, HttpCallback callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    /** The support server's address; the system property "support.server" points it elsewhere (a local server). */
    static String resolve(String url) {
        // Replaces every occurrence of the default server prefix; without the property the URL is
        // unchanged, and CDN URLs without that prefix pass through as they are.
        return url.replace("https://support.example", System.getProperty("support.server", "https://support.example"));
    }

    private void enqueue(Request request, final HttpCallback callback) {
        // Every request goes through resolve here, so callers pass URLs with the default server.
        request = request.newBuilder().url(resolve(request.url().toString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(ErrorType.NetwordError, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The try block closes the body on every path, including the error returns.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // A non-2xx status becomes ServerError with a message such as HTTP 404,
                        // and the body is not read.
                        callback.onError(ErrorType.ServerError, "HTTP " + response.code());
                        return;
                    }
                    callback.onSuccess(body.string());
                } catch (IOException e) {
                    // Reading the body can fail after the headers arrive; that is reported as
                    // NetwordError, like a failed connection.
                    callback.onError(ErrorType.NetwordError, e.getMessage());
                }
            }
        });
    }
}
