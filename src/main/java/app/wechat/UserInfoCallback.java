/*
 * Handles the WeChat user info reply. A null reply is treated as a cancel, and a reply containing
 * unionid is parsed and handed to the UI thread. Any other reply, or a failure while parsing,
 * calls WXEntryActivity.signalEmpty.
 */
package app.wechat;

import android.app.Activity;
import android.util.Log;

import com.velnoza.oldreel.dv.cn.wxapi.WXEntryActivity;
import com.prilaren.utils.JsonUtil;
import com.prilaren.wx.responseBean.UserInfoResponse;

import kotlin.text.StringsKt;

public final class UserInfoCallback implements AuthCallback {
    public final WXEntryActivity activity;

    public UserInfoCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {
        WXEntryActivity.signalEmpty();
    }


    public void onResponse( String response) {
        if (response == null) {
            this.onCancel();
        } else {
            // Logs the whole response body at error level before checking it.
            Log.e("getUserInfo", response);
            Activity activity = this.activity;
            // Case-sensitive check; a reply without unionid is treated as a failure.
            if (StringsKt.contains(response, "unionid", false)) {
                try{
                    UserInfoResponse obj;
                    obj=(UserInfoResponse) JsonUtil.fromJsonParameterized(UserInfoResponse.class, response);
                    // Hands the parsed response to a runnable on the UI thread.
                    activity.runOnUiThread(new androidx.constraintlayout.motion.widget.SaveAndUiTask(16, activity, obj));
                } catch (Exception e) {
                    WXEntryActivity.signalEmpty();
                }
            } else {
                WXEntryActivity.signalEmpty();
            }
        }
    }
}
