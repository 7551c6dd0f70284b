package com.prilaren.camcorder.camerakit;

import android.os.Looper;
import android.view.View;

import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.purchase.PayServer;
import com.prilaren.camcorder.purchase.WeChat;
import com.prilaren.camcorder.setting.Home;
import com.prilaren.camcorder.setting.WechatLoginDialog;
import com.prilaren.camcorder.view.toast.RepeatToastView;
import com.prilaren.camcorder.wx.RecordRepository;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velnoza.oldreel.dv.cn.R;
import com.velnoza.oldreel.dv.cn.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Login and logout results on the camera home: the home collects the user events
 * (UserInfoObserverJob, ActionCollector2 mode 4) and runs them (WeChatPayResultJob). A login that WeChat
 * completes, and log out, are followed in wx/WechatLoginTest through the same collector.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class HomeResultsTest {

    @org.junit.Before
    public void freshInstall() {
        CameraHome.reset();
    }

    @Test
    public void loginCancelledInWeChatShowsLoginFailedOnHome() throws Exception {
        CameraActivity home = CameraHome.open();
        try (PayServer server = new PayServer()) {
            WeChat weChat = WeChat.install();
            CameraHome.click(home, "btn_setting");
            Home.click(home, "item_login");
            Home.click(Home.shown(home, WechatLoginDialog.class), "confirm");
            assertTrue(Home.until(() -> !weChat.requests.isEmpty()));

            // the user backs out in WeChat, which hands the answer to the app's WXEntryActivity
            SendAuth.Resp cancelled = new SendAuth.Resp();
            cancelled.errCode = -2;
            Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(cancelled);

            String failed = home.getString(R.string.wxpay_login_fail);
            assertTrue(hintShown(home, failed));
            assertFalse(RecordRepository.INSTANCE.getLoggingIn());
            assertFalse(RecordRepository.INSTANCE.getLoginStateFlow().getValue().hasUnionId);
            assertFalse(server.called("login"));
        }
    }

    /**
     * Runs the home's main thread task by task until it shows this hint (the app's own toast view, which
     * is added over the window and faded out again).
     */
    static boolean hintShown(CameraActivity home, String text) throws InterruptedException {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 3000; i++) {
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews()) {
                if (v instanceof RepeatToastView && text.equals(((RepeatToastView) v).text)) {
                    return true;
                }
            }
            if (looper.isIdle()) {
                looper.idleFor(Duration.ofMillis(1));
                Thread.sleep(1);
            } else {
                looper.runOneTask();
            }
        }
        return false;
    }
}
