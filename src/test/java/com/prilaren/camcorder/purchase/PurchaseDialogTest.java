/*
 * Runs the purchase page end to end against PayServer and a WeChat helper that keeps each request
 * the app sends and can answer a payment. A paid yearly order reaches the order endpoint and
 * passes the server's prepay id on to WeChat. After a successful payment the app reloads the
 * records into a membership and closes the page. A missing WeChat or a cancelled payment leaves no
 * member and the page open. Resuming the page after a trip to WeChat checks the records again
 * without showing anything.
 */
package com.prilaren.camcorder.purchase;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.setting.Home;
import com.tencent.mm.opensdk.modelpay.PayReq;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Buying a membership on the purchase page opened from home's VIP button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class PurchaseDialogTest {
    /**
     * A year in milliseconds, used as the expiry of the record the server returns after payment.
     */
    private static final long YEAR = 365L * 24 * 3600 * 1000;

    @Test
    public void paidYearlyOrderMakesAMember() throws Exception {
        FragmentActivity home = Home.open();
        try (PayServer server = new PayServer()) {
            Home.click(home, "btn_vip");
            PurchaseDialog dialog = Home.shown(home, PurchaseDialog.class);
            // With the default empty records the user starts as a non-member.
            assertFalse(PurchaseState.INSTANCE.isProUser());
            // restore and the member agreement lie within the window
            assertTrue(dialog.requireView().findViewById(com.velnoza.oldreel.dv.cn.R.id.btn_restore).getGlobalVisibleRect(new android.graphics.Rect()));

            WeChat weChat = WeChat.install();
            Home.click(dialog, "btn_year_purchase");
            assertTrue(Home.until(() -> !weChat.requests.isEmpty()));
            // The first order call carries op 0 and the yearly product id.
            assertTrue(server.called("order {\"op\":0,") && server.calls.toString().contains("oldreel_yearlyvip_e5b2857a999b836c"));
            PayReq pay = (PayReq) weChat.requests.get(0);
            // pp is the prepayId in PayServer's default order answer, so the app passed it on
            // unchanged.
            assertEquals("pp", pay.prepayId);

            // The records change before WeChat answers, so the reload that follows success sees a
            // year of membership.
            server.vip(System.currentTimeMillis() + YEAR);
            // Answers the payment with code 0, after which the op 2 order call and the membership
            // are expected.
            weChat.answerPay(0);

            assertTrue(Home.until(() -> PurchaseState.INSTANCE.isProUser()));
            assertTrue(server.called("order {\"op\":2,"));
            // Gives the page time to close after the membership arrives.
            AppStart.settle(1000);
            assertNotEquals("purchaseDialog", Home.at(home));
        }
    }

    @Test
    public void withoutAPaymentNobodyBecomesAMember() throws Exception {
        FragmentActivity home = Home.open();
        try (PayServer server = new PayServer()) {
            // The price 6800 is in hundredths and is shown below as ￥68 (6800 / 100 = 68).
            server.answer("goods", 0, "{\"goods\":{\"l\":{\"id\":\"oldreel_lifetimevip_86b3a4288c675856\",\"price\":\"6800\"}}}");
            Home.click(home, "btn_vip");
            PurchaseDialog dialog = Home.shown(home, PurchaseDialog.class);
            assertTrue(Home.until(() -> server.called("goods")));
            AppStart.settle(300);
            assertEquals("￥68", ((TextView) dialog.requireView().findViewById(com.velnoza.oldreel.dv.cn.R.id.lifetime_price)).getText().toString());

            // No WeChat on the phone: no order is made.
            Home.click(dialog, "btn_lifetime_purchase");
            // Without WeChat installed, the click only raises a toast and sends no order.
            assertTrue(Home.until(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(server.called("order"));

            // WeChat cancels the payment.
            WeChat weChat = WeChat.install();
            Home.click(dialog, "btn_lifetime_purchase");
            assertTrue(Home.until(() -> !weChat.requests.isEmpty()));
            assertTrue(server.calls.toString().contains("oldreel_lifetimevip_86b3a4288c675856"));
            // Code -2 cancels the payment, which the app reports to the server as an order call
            // with op 1.
            weChat.answerPay(-2);

            assertTrue(Home.until(() -> server.called("order {\"op\":1,")));
            AppStart.settle(500);
            assertTrue(Home.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(PurchaseState.INSTANCE.isProUser());
            assertEquals("purchaseDialog", Home.at(home));
        }
    }

    @Test
    public void backFromWeChatTheRecordsAreCheckedSilently() throws Exception {
        FragmentActivity home = Home.open();
        try (PayServer server = new PayServer()) {
            Home.click(home, "btn_vip");
            assertTrue(Home.until(() -> server.called("record")));
            AppStart.settle(500);
            // Counts the calls already made while the page opened, so later checks look only at
            // calls made after this.
            int before = server.calls.size();

            // The user leaves for WeChat and comes back unpaid: a silent restore finds nothing and shows nothing.
            PurchaseDialog dialog = Home.shown(home, PurchaseDialog.class);
            FragmentManager fm = dialog.getParentFragmentManager();
            // Lowering the page to STARTED and raising it back to RESUMED acts like leaving the
            // app and returning, which runs the page's resume path.
            fm.beginTransaction().setMaxLifecycle(dialog, Lifecycle.State.STARTED).commitNow();
            fm.beginTransaction().setMaxLifecycle(dialog, Lifecycle.State.RESUMED).commitNow();
            // At least two record calls must follow the count taken above.
            boolean checked = Home.until(() -> server.calls.subList(before, server.calls.size()).stream()
                    .filter(c -> c.startsWith("record")).count() >= 2);
            // On failure the message lists those calls and the current screen.
            assertTrue(server.calls.subList(before, server.calls.size()) + " at " + Home.at(home), checked);
            AppStart.settle(500);
            // The silent check finds no records, so the page stays open and the user stays a
            // non-member.
            assertEquals("purchaseDialog", Home.at(home));
            assertFalse(PurchaseState.INSTANCE.isProUser());
        }
    }
}
