package com.prilaren.camcorder.wx;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prilaren.camcorder.purchase.PayServer;
import com.prilaren.camcorder.purchase.WeChat;
import com.prilaren.camcorder.setting.Home;
import com.prilaren.camcorder.setting.WechatLoginDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** WeChat login from settings and log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class WechatLoginTest {

    @Test
    public void logInWithWeChatThenLogOut() throws Exception {
        FragmentActivity home = Home.settings();
        try (PayServer server = new PayServer()) {
            // Installed after settings opens, so the app's WeChat client field is replaced before
            // the login row is tapped.
            WeChat weChat = WeChat.install();
            Home.click(home, "item_login");
            Home.click(Home.shown(home, WechatLoginDialog.class), "confirm");
            assertTrue(Home.until(() -> !weChat.requests.isEmpty()));
            // Only the first captured request is read, which is the SendAuth request from this
            // login.
            assertEquals("snsapi_userinfo", ((SendAuth.Req) weChat.requests.get(0)).scope);

            weChat.answerLogin("u-42", "Ada");
            assertTrue(Home.until(() -> RecordRepository.INSTANCE.getLoginStateFlow().getValue().hasUnionId));
            assertTrue(server.called("login") && server.calls.toString().contains("u-42"));
            // Polls a condition that never holds, so the app simply runs for the full 5 s while
            // the name and the logout row update.
            Home.until(() -> false);
            assertEquals("Ada", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
            assertTrue(home.findViewById(R.id.item_logout).isShown());

            Home.click(home, "item_logout");
            assertTrue(Home.until(() -> !RecordRepository.INSTANCE.getLoginStateFlow().getValue().hasUnionId));
            assertTrue(server.called("logout"));
            // Log out also clears the stored union id.
            assertEquals("", WechatUserStore.INSTANCE.getUnionId());

            // Deleting the account (log off) asks first, then signs out on the server too.
            Home.click(home, "item_login");
            Home.click(Home.shown(home, WechatLoginDialog.class), "confirm");
            // The second login's request is the second one captured, so the wait is for more than
            // one.
            Home.until(() -> weChat.requests.size() > 1);
            weChat.answerLogin("u-43", "Ada");
            assertTrue(Home.until(() -> RecordRepository.INSTANCE.getLoginStateFlow().getValue().hasUnionId));
            int calls = server.calls.size();
            Home.click(home, "item_logoff");
            android.app.Dialog ask = ShadowDialog.getLatestDialog();
            // The btn_no button of the latest dialog is the one that goes on with the log off, as
            // the next assertions show.
            ask.findViewById(R.id.btn_no).performClick();
            assertTrue(Home.until(() -> !RecordRepository.INSTANCE.getLoginStateFlow().getValue().hasUnionId));
            assertTrue(server.calls.subList(calls, server.calls.size()).stream().anyMatch(c -> c.startsWith("logout") && c.contains("u-43")));
        }
    }

    @Test
    public void aRefusedLoginKeepsTheUserLoggedOut() throws Exception {
        FragmentActivity home = Home.settings();
        try (PayServer server = new PayServer()) {
            // The server answers login with code 1 instead of success.
            server.answer("login", 1, null);
            WeChat weChat = WeChat.install();
            Home.click(home, "item_login");
            Home.click(Home.shown(home, WechatLoginDialog.class), "confirm");
            assertTrue(Home.until(() -> !weChat.requests.isEmpty()));
            weChat.answerLogin("u-42", "Ada");
            assertTrue(Home.until(() -> server.called("login")));
            // Waits for the login attempt to finish, so the logged-out state is read after the
            // server's answer and not before it.
            Home.until(() -> !RecordRepository.INSTANCE.getLoggingIn());
            assertFalse(RecordRepository.INSTANCE.getLoginStateFlow().getValue().hasUnionId);
        }
    }
}
