package app.feedback2;

import com.prilaren.feedback.http.response.ListRefundProgressResponse;
import com.prilaren.utils.JsonUtil;
import com.prilaren.utils.http.ErrorType;
import com.prilaren.utils.http.Http;

import progress.RefundProgressResultCallback;
import feedback.ui.ResultCallback;

/**
 * Passes the parsed progress list, or null on a request error or unparsable body; null means
 * failure to the caller.
 */
public final class RefundProgressCallback implements Http.HttpCallback {

    public final ResultCallback callback;

    public RefundProgressCallback(RefundProgressResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(ErrorType type, String msg) {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    @Override
    public final void onSuccess(String json) {
        ListRefundProgressResponse response = null;
        try {
            response = (ListRefundProgressResponse) JsonUtil.fromJson(json, ListRefundProgressResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.callback != null) {
            this.callback.onResult(response);
        }
    }
}
