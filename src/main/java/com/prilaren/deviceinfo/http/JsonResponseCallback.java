/*
 * Turns an OkHttp result into a single callback value. A network failure or a missing body reports
 * null. Otherwise the body is read and parsed into a String, JSONObject, JSONArray or a
 * JsonUtil-mapped type, chosen by the TypeReference. Failures and non-success codes are recorded
 * with CdnManager against the URL, and the callback may be null.
 */
package com.prilaren.deviceinfo.http;

import androidx.camera.camera2.interop.DeviceInfoCallback;

import app.cdn.CdnManager;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonResponseCallback implements Callback {
    public final String url;
    public final DeviceInfoCallback callback;
    public final TypeReference typeReference;

    public JsonResponseCallback(DeviceInfoCallback callback, TypeReference typeRef, String url) {
        this.url = url;
        this.callback = callback;
        this.typeReference = typeRef;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // -1 stands in for the HTTP code because an IOException carries no response.
        CdnManager.getInstance().recordError(e, -1, this.url);
        if (this.callback != null) {
            this.callback.onResult(null);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // A non-success status is only recorded; its body is still read and parsed below.
        if (!response.isSuccessful()) {
            CdnManager.getInstance().recordError(null, response.code(), this.url);
        }
        ResponseBody body = response.body();
        if (body == null) {
            if (this.callback != null) {
                this.callback.onResult(null);
            }
            return;
        }
        Object obj;
        try {
            // string() reads the whole body into memory and closes it, so the body can be read
            // only once.
            String string = body.string();
            // the requested type decides how the body is parsed
            if (this.typeReference.getType() == String.class) {
                obj = string;
            } else if (this.typeReference.getType() == JSONObject.class) {
                obj = new JSONObject(string);
            } else if (this.typeReference.getType() == JSONArray.class) {
                obj = new JSONArray(string);
            } else {
                obj = JsonUtil.fromJsonType(string, this.typeReference);
            }
        } catch (Exception e) {
            // Read and parse errors become a null result rather than an exception on OkHttp's
            // callback thread.
            obj = null;
        }
        if (this.callback != null) {
            this.callback.onResult(obj);
        }
    }
}
