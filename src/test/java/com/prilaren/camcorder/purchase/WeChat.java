package com.prilaren.camcorder.purchase;

import com.prilaren.camcorder.wx.RecordRepository;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.prilaren.wx.responseBean.UserInfoResponse;
import com.velnoza.oldreel.dv.cn.wxapi.WXEntryActivity;
import com.velnoza.oldreel.dv.cn.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The WeChat app, as installed on the phone: it takes the app's requests and, only when the test says so,
 * answers a payment through the app's WXPayEntryActivity.
 */
public final class WeChat {
    public final List<BaseReq> requests = new CopyOnWriteArrayList<>();

    private WeChat() {
    }

    /** Puts this WeChat in the app's hands (the app's own client field). */
    public static WeChat install() {
        WeChat weChat = new WeChat();
        IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isWXAppInstalled":
                        case "registerApp":
                            return true;
                        case "sendReq":
                            weChat.requests.add((BaseReq) args[0]);
                            return true;
                        default:
                            Class<?> r = method.getReturnType();
                            return r == boolean.class ? false : r == int.class ? 0 : null;
                    }
                });
        RecordRepository.INSTANCE.setWxApi(api);
        return weChat;
    }

    /**
     * The user agrees in WeChat: the WeChat login (the OAuth code, then the user info from WeChat's
     * server) ends in the user info that WXEntryActivity hands the app.
     */
    public void answerLogin(String unionId, String nickName) throws InterruptedException {
        UserInfoResponse user = new UserInfoResponse();
        user.unionid = unionId;
        user.nickname = nickName;
        user.headimgurl = "";
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> WXEntryActivity.responseChannel.send(user, cont));
    }

    /** WeChat hands the payment result to the app's pay-result Activity (0 paid, -2 cancelled). */
    public void answerPay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        activity.onResp(resp);
    }
}
