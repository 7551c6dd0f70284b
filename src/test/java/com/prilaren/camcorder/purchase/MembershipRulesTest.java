/*
 * Drives PurchaseState.isProUser through the answers of the local PayServer, each followed by
 * reload so the app fetches the records again. One test walks through no records, permanent,
 * time-limited and expired memberships, a non-membership item, mixed entries and a failed request.
 * Another shows that the stored debug switches grant nothing, and the last checks that the
 * purchase page stays open for time-limited members but not for permanent ones.
 */
package com.prilaren.camcorder.purchase;

import androidx.fragment.app.FragmentActivity;

import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.model.pro.PKt;
import com.prilaren.camcorder.setting.Home;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The membership gate: the pay server's records, as the app loads them, decide PurchaseState.isProUser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class MembershipRulesTest {
    /**
     * One day in milliseconds, used to place expiry times just ahead of or just behind now.
     */
    private static final long DAY = 86_400_000L;

    @Test
    public void recordsDecideMembership() throws Exception {
        // Closing the server empties the records and reloads them, so the next test starts as a
        // non-member.
        try (PayServer server = new PayServer()) {
            server.reload();
            assertFalse(PurchaseState.INSTANCE.isProUser());

            server.vip(0).reload();
            assertTrue("permanent", PurchaseState.INSTANCE.isProUser());
            // A permanent record keeps expiry 0 in the state.
            assertEquals(0L, PKt.getProExpiredTime(PurchaseState.INSTANCE.getStateFlow().getValue()));

            server.vip(System.currentTimeMillis() + DAY).reload();
            assertTrue("time-limited", PurchaseState.INSTANCE.isProUser());

            server.vip(System.currentTimeMillis() - DAY).reload();
            assertFalse("expired", PurchaseState.INSTANCE.isProUser());
            assertTrue(PKt.isOutDate(PurchaseState.INSTANCE.getStateFlow().getValue()));

            // Expiry 0 alone does not make a member; the item must be vip.
            server.answer("record", 0, "{\"record\":[{\"item\":\"frame_pack\",\"expiredTime\":0}]}").reload();
            assertFalse("not a membership item", PurchaseState.INSTANCE.isProUser());

            // The longest membership counts: an expired year and a permanent one.
            server.answer("record", 0, "{\"record\":[{\"item\":\"vip\",\"expiredTime\":" + (System.currentTimeMillis() - DAY)
                    + "},{\"item\":\"vip\",\"expiredTime\":0}]}").reload();
            assertTrue(PurchaseState.INSTANCE.isProUser());

            // A refused or failed request leaves the membership as it was.
            server.answer("record", 1, null).reload();
            // Result code 1 with no data means the body has no data field, and the permanent state
            // from above stays.
            assertTrue(PurchaseState.INSTANCE.isProUser());
        }
    }

    @Test
    public void debugMemberSwitchesDoNothingInTheReleaseApp() throws Exception {
        try (PayServer server = new PayServer()) {
            AppDataPrefs.INSTANCE.putBoolean("dfp", true);
            // commit writes at once, so the value is stored before reload runs.
            AppDataPrefs.INSTANCE.getPrefs().edit().putLong("dfyp", System.currentTimeMillis() + 365 * DAY).commit();
            // The default empty record list applies, so only these switches could make a member.
            server.reload();
            assertFalse(PurchaseState.INSTANCE.isProUser());
        }
    }

    @Test
    public void purchasePageClosesItselfForPermanentMembersOnly() throws Exception {
        FragmentActivity home = Home.open();
        try (PayServer server = new PayServer()) {
            server.vip(System.currentTimeMillis() + DAY).reload();
            Home.click(home, "btn_vip");
            assertEquals("purchaseDialog", Home.at(home));
            // A time-limited member still sees the dialog, with its pro_limit view shown.
            assertTrue(Home.shown(home, PurchaseDialog.class).requireView().findViewById(R.id.pro_limit).isShown());
            // Closes the dialog so the next click opens it afresh.
            Home.back(home);

            server.vip(0).reload();
            Home.click(home, "btn_vip");
            assertNotEquals("purchaseDialog", Home.at(home));
        }
    }
}
