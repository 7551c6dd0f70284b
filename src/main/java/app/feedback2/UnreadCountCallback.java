package app.feedback2;

import com.prilaren.feedback.http.response.UnreadResponse;
import com.prilaren.utils.JsonUtil;
import com.prilaren.utils.http.ErrorType;
import com.prilaren.utils.http.Http;

import feedback.ui.ResultCallback;
import refund.UnreadCountResultCallback;

/**
 * Reports the unread count, using 0 for request errors and unparsable bodies, so a failure looks
 * the same as having nothing unread.
 */
public final class UnreadCountCallback implements Http.HttpCallback {

    public final ResultCallback callback;

    public UnreadCountCallback(UnreadCountResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(ErrorType type, String msg) {
        if (this.callback != null) {
            this.callback.onResult(0);
        }
    }

    @Override
    public final void onSuccess(String json) {
        UnreadResponse response = null;
        try {
            response = (UnreadResponse) JsonUtil.fromJson(json, UnreadResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.callback != null) {
            this.callback.onResult(response == null ? 0 : response.unreadCount);
        }
    }
}
