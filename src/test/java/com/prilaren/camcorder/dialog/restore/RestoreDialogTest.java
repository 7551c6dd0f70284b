/*
 * Drives the restore item of the settings screen against a PayServer whose records the test sets.
 * The dialog shown afterwards tells the outcome. Without a login, an empty server gives the failed
 * no-login dialog and a vip record the success one. With a login, the record call carries the
 * account's id, and an empty record list gives the failed dialog and no pro status. Each restore
 * waits through restore() until the server has a new call and the screen has moved past
 * RestoreDialog. try-with-resources closes the server.
 */
package com.prilaren.camcorder.dialog.restore;

import androidx.fragment.app.FragmentActivity;

import com.prilaren.camcorder.purchase.PayServer;
import com.prilaren.camcorder.purchase.PurchaseState;
import com.prilaren.camcorder.purchase.WeChat;
import com.prilaren.camcorder.setting.Home;
import com.prilaren.camcorder.setting.WechatLoginDialog;
import com.prilaren.camcorder.wx.RecordRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Restoring purchases from settings: the server's records decide the outcome dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class RestoreDialogTest {

    @Test
    public void withoutLoginTheRecordsOfThisDeviceDecide() throws Exception {
        FragmentActivity home = Home.settings();
        try (PayServer server = new PayServer()) {
            restore(home, server);
            assertEquals("RestoreFailedNoLoginDialog", Home.at(home));
            assertFalse(PurchaseState.INSTANCE.isProUser());
            // Closes the outcome dialog before the next restore.
            Home.back(home);

            // With a vip record on the server, the same restore without login now succeeds and
            // makes the user pro.
            server.vip(0);
            restore(home, server);
            assertEquals("RestoreSucNoLoginDialog", Home.at(home));
            assertTrue(PurchaseState.INSTANCE.isProUser());
        }
    }

    @Test
    public void loggedInTheAccountsRecordsDecide() throws Exception {
        FragmentActivity home = Home.settings();
        try (PayServer server = new PayServer()) {
            WeChat weChat = WeChat.install();
            Home.click(home, "item_login");
            Home.click(Home.shown(home, WechatLoginDialog.class), "confirm");
            // Waits until the login request reaches weChat, so answerLogin has a request to reply
            // to.
            Home.until(() -> !weChat.requests.isEmpty());
            weChat.answerLogin("u-7", "Bo");
            assertTrue(Home.until(() -> RecordRepository.INSTANCE.getLoginStateFlow().getValue().hasUnionId));

            // The value is now plus 86,400,000 ms, one day ahead.
            server.vip(System.currentTimeMillis() + 86_400_000L);
            restore(home, server);
            assertEquals("RestoreSucDialog", Home.at(home));
            // The record call made by this restore names the logged-in account u-7.
            assertTrue(server.calls.stream().anyMatch(c -> c.startsWith("record") && c.contains("u-7")));
            Home.back(home);

            // The next record call answers with an empty list, so the same restore now fails.
            server.answer("record", 0, "{\"record\":[]}");
            restore(home, server);
            assertEquals("RestoreFailedDialog", Home.at(home));
            assertFalse(PurchaseState.INSTANCE.isProUser());
        }
    }

    /**
     * The count taken before the click lets the wait end only on a call this restore made. The
     * screen must also have left RestoreDialog, so an outcome dialog is current. assertTrue fails
     * if Home.until returns false.
     */
    private static void restore(FragmentActivity home, PayServer server) throws InterruptedException {
        int before = server.calls.size();
        Home.click(home, "item_restore");
        assertTrue(Home.until(() -> server.calls.size() > before && !Home.at(home).equals("RestoreDialog")));
    }
}
