/*
 * Drives the redeem dialog, opened from the settings page, through three confirms against a local
 * PayServer: an empty field, a code the server answers with -310, and a code it answers with a vip
 * record. Each server answer is set before its tap, and the error label and PurchaseState are read
 * after each step.
 */
package com.prilaren.camcorder.setting;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prilaren.camcorder.purchase.PayServer;
import com.prilaren.camcorder.purchase.PurchaseState;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Redeeming a gift code from settings against the pay server's /gift. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class RedeemDialogTest {

    @Test
    public void aGiftCodeIsCheckedByTheServer() throws Exception {
        FragmentActivity home = Home.settings();
        try (PayServer server = new PayServer()) {
            Home.click(home, "item_redeem");
            RedeemDialog dialog = Home.shown(home, RedeemDialog.class);
            TextView error = dialog.requireView().findViewById(R.id.tv_error);

            Home.click(dialog, "tv_confirm");
            assertEquals(home.getString(R.string.dialog_redeem_empty), error.getText().toString());
            // the error lies within the dialog, under the field
            assertTrue(error.getLeft() >= dialog.requireView().findViewById(R.id.edit_text).getLeft());
            assertFalse(server.called("gift"));

            ((EditText) dialog.requireView().findViewById(R.id.edit_text)).setText("WRONG-1");
            // The answer must be set before the tap, since the request goes out as soon as the
            // confirm runs.
            server.answer("gift", -310, null);
            Home.click(dialog, "tv_confirm");
            // The server reply arrives off the main thread, so the label is polled for up to 5 s
            // rather than read once.
            assertTrue(Home.until(() -> error.getText().toString().equals(home.getString(R.string.dialog_redeem_not_match))));
            assertTrue(server.calls.toString().contains("WRONG-1"));
            assertFalse(PurchaseState.INSTANCE.isProUser());

            // The expiry is the current time plus 86,400,000 ms, one day ahead, so the record is
            // still running when isProUser is checked.
            server.answer("gift", 0, "{\"record\":[{\"item\":\"vip\",\"expiredTime\":" + (System.currentTimeMillis() + 86_400_000L) + "}]}");
            Home.click(dialog, "tv_confirm");
            assertTrue(Home.until(() -> Home.at(home).equals("redeemSuccessDialog")));
            assertTrue(PurchaseState.INSTANCE.isProUser());
        }
    }
}
