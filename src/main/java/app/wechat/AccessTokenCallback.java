/*
 * Handles the reply to a WeChat access token request. When the reply holds an access_token, it is
 * parsed, and the user's profile is requested from the sns userinfo endpoint with the token and
 * openid; that reply goes to UserInfoCallback. Every other outcome calls
 * WXEntryActivity.signalEmpty.
 */
package app.wechat;

import android.util.Log;

import com.velnoza.oldreel.dv.cn.wxapi.WXEntryActivity;
import com.prilaren.utils.JsonUtil;
import com.prilaren.wx.responseBean.GetAccessTokenResponse;

import kotlin.text.StringsKt;

public final class AccessTokenCallback implements AuthCallback {
    public final WXEntryActivity activity;

    public AccessTokenCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {
        WXEntryActivity.signalEmpty();
    }

    public void onResponse( String content) {
        WXEntryActivity activity=this.activity;
        // The check is case-sensitive and only looks for the text; a reply that contains it but
        // fails to parse is caught below.
        if (content != null && StringsKt.contains(content, "access_token", false)) {
            try {
                GetAccessTokenResponse tokenResponse=(GetAccessTokenResponse)JsonUtil.fromJsonParameterized(GetAccessTokenResponse.class, content);
                String accessToken=tokenResponse.getAccess_token();
                String openId=tokenResponse.getOpenid();
                // The token and openid are placed into the query exactly as received.
                String URL="https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
                WXEntryActivity.httpGet(URL, new UserInfoCallback(activity));
            } catch (Exception e) {
                WXEntryActivity.signalEmpty();
            }
        } else {
            Log.e("getAccessCode", "sdsdfs");
            WXEntryActivity.signalEmpty();
        }
    }
}
