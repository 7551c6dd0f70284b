/*
 * Serves both a save-result listener and OkHttp's Callback, with kind choosing the behaviour: 0 or
 * any other value. The target field is cast differently per method. With kind 0 it is a Function1
 * for the save methods and an AuthCallback for the HTTP methods. With any other kind it is a
 * Continuation for saves and SharedPreferences for HTTP. Only methods whose cast matches the
 * target work; the others throw ClassCastException.
 */
package app.callback;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.util.Pair;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.wechat.AuthCallback;

import java.io.IOException;

import kotlin.coroutines.Continuation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DualCallback implements SaveListener, Callback {
    public final int kind;
    public final Object target;

    public DualCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0 rejects a null message but then passes only false to the function. Other kinds resume
     * the continuation with the message paired with FALSE.
     */
    public void onFailureMessage(final String message) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(message, "savedPath");
                ((Function1) this.target).invoke(false);
                return;
            default:
                ((Continuation) this.target).resumeWith(new Pair<>(message, Boolean.FALSE));
                return;
        }
    }

    /**
     * Kind 0 does not null-check the message here.
     */
    public void onSuccessMessage(final String message) {
        switch (this.kind) {
            case 0:
                ((Function1) this.target).invoke(true);
                return;
            default:
                ((Continuation) this.target).resumeWith(new Pair<>(message, Boolean.TRUE));
                return;
        }
    }

    /**
     * Kind 0 does nothing when the target is null and otherwise calls onCancel. Other kinds only
     * log the exception under the tag CpuInfoHelper.
     */
    @Override
    public void onFailure(Call call, final IOException iOException) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(iOException, "e");
                AuthCallback authCallback = (AuthCallback) this.target;
                if (authCallback != null) {
                    authCallback.onCancel();
                    return;
                }
                return;
            default:
                Log.e("CpuInfoHelper", "onFailure: ", iOException);
                return;
        }
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                AuthCallback authCallback = (AuthCallback) this.target;
                if (authCallback != null) {
                    ResponseBody body = response.body();
                    // A missing body throws here. body.string() reads the whole body and closes
                    // it.
                    Intrinsics.checkNotNull(body);
                    authCallback.onResponse(body.string());
                    return;
                }
                // With no target the body is never read, so the response is closed here instead.
                response.close();
                return;
            default:
                ((SharedPreferences) this.target).edit().putBoolean("SP_DEVICE_INFO", true).apply();
                response.close();
                return;
        }
    }
}
