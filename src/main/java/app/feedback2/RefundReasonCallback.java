package app.feedback2;

import com.prilaren.feedback.http.response.WechatRefundReasonResponse;
import com.prilaren.utils.JsonUtil;
import com.prilaren.utils.http.ErrorType;
import com.prilaren.utils.http.Http;

import feedback.ui.ResultCallback;

/**
 * Delivers the parsed reason response, or null on a request error or unparsable body; callers must
 * treat null as failure.
 */
public final class RefundReasonCallback implements Http.HttpCallback {

    public final ResultCallback callback;

    public RefundReasonCallback(com.bumptech.glide.TargetCallback callback) {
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
        WechatRefundReasonResponse response = null;
        try {
            response = (WechatRefundReasonResponse) JsonUtil.fromJson(json, WechatRefundReasonResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.callback != null) {
            this.callback.onResult(response);
        }
    }
}
