/*
 * Drives the support chat, the refund list and the refund form under Robolectric against a
 * LocalServer. The server's URL sits in the "support.server" system property for each test. Each
 * test registers JSON answers only for the support paths it needs, then opens a screen and taps
 * views by id name. It checks three things: the request bodies the server recorded, views found by
 * their shown text, and the files and shared preferences the screens write. Server answers arrive
 * asynchronously, so checks poll by settling the app in steps.
 */
package com.prilaren.feedback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.setting.Home;
import com.prilaren.utils.http.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The support chat, the refund list and the refund form, against a local support server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class FeedbackTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        System.setProperty("support.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("support.server");
        server.close();
    }

    /** Settings → Contact (the settings graph hosted as the home screen's nav host holds it). */
    private FeedbackActivity openChatFromSettings() throws InterruptedException {
        // A bare AppCompatActivity hosts the settings graph, so the contact item's navigation can
        // be followed without starting the camera home. commitNow attaches the nav host before the
        // click looks up item_contact.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment nav = NavHostFragment.create(com.velnoza.oldreel.dv.cn.R.navigation.nav_settings, new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nav).commitNow();
        AppStart.click(host, "item_contact");
        // The cast throws if the contact item leads anywhere but FeedbackActivity.
        return (FeedbackActivity) AppStart.follow(host);
    }

    /** The nav action's Intent names FeedbackActivity. */
    private FeedbackActivity openChat() {
        Intent intent = new Intent().setClassName("com.velnoza.oldreel.dv.cn", FeedbackActivity.class.getName());
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    /** The refund form takes a click only 300 ms after the last one (AppHelpers.acceptClick). */
    private static void tap(Activity activity, String id) throws InterruptedException {
        // The 310 ms wait is just past the 300 ms window, so back-to-back taps in a test are not
        // dropped as repeats.
        Thread.sleep(310);
        AppStart.click(activity, id);
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given string
     * exactly, or null if none does.
     */
    static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view showing the text, waiting up to 3 s for answers of the server. */
    static View shown(Activity activity, String text) throws InterruptedException {
        // 30 rounds of settle(100) make up the 3 s. The method returns null instead of throwing,
        // so callers fail through assertNotNull or a NullPointerException on performClick.
        for (int i = 0; i < 30; i++) {
            View view = viewWithText(activity.getWindow().getDecorView(), text);
            if (view != null) return view;
            AppStart.settle(100);
        }
        return null;
    }

    @Test
    public void sendMessageThenPickFaqQuestion() throws Exception {
        // One answer carries both a reply and a FAQ question with its answer. The test expects the
        // sent text in the request, the reply shown, the answer shown after tapping the question,
        // and both ends of the talk stored in feedback/messages.json.
        server.answer("/guest/send/kwreply/v2", "{\"replies\":[\"Hello from support\"],"
                + "\"questions\":[{\"id\":7,\"question\":\"How to refund?\",\"answer\":\"Tap refund at the top.\"}]}");
        FeedbackActivity chat = openChatFromSettings();
        assertTrue(chat.inputBar.isShown());
        chat.inputEdit.setText("my video won't save");
        AppStart.click(chat, "tv_send");
        AppStart.settle(1000);

        assertTrue(server.bodies.get("/guest/send/kwreply/v2").contains("my video won't save"));
        assertNotNull(shown(chat, "Hello from support"));
        shown(chat, "How to refund?").performClick();
        AppStart.settle(300);
        assertNotNull(shown(chat, "Tap refund at the top."));
        // The chat history is read from the app's files directory. The assert message prints the
        // whole file when a check fails.
        String saved = new String(Files.readAllBytes(new File(chat.getFilesDir(), "feedback/messages.json").toPath()));
        assertTrue(saved, saved.contains("my video won't save") && saved.contains("Tap refund at the top."));
    }

    @Test
    public void refundListShowsProgressFromServer() throws Exception {
        // The first refund has a single progress entry of status 1, and the test expects it with
        // the refund-success text. The second refund's newest entry has status 2, and that card
        // offers the apply-again button.
        server.answer("/guest/list/refund/progress", "{\"refundProgress\":[{\"refund\":{\"wxorderNum\":\"4200001234\"},"
                + "\"refundProgressList\":[{\"progressStatus\":1,\"gmtCreate\":1700000000000}]},"
                + "{\"refund\":{\"wxorderNum\":\"4200009999\"},\"refundProgressList\":[{\"progressStatus\":2,\"shortText\":\"拒绝退款\","
                + "\"detailText\":\"请补充截图\",\"gmtCreate\":1700000500000},{\"progressStatus\":0,\"gmtCreate\":1700000000000}]}]}");
        FeedbackActivity chat = openChat();
        AppStart.click(chat, "tv_refund");
        Activity list = AppStart.follow(chat);
        assertTrue(list instanceof RefundProcessActivity);
        assertNotNull(shown(list, "4200001234"));
        assertNotNull(shown(list, list.getString(com.velnoza.oldreel.dv.cn.R.string.adlib_text_refund_suc)));
        // 再次申请 on a refused request: the form is filled from that request, not from the draft.
        shown(list, list.getString(com.velnoza.oldreel.dv.cn.R.string.p2_refund_again)).performClick();
        RefundFormActivity again = (RefundFormActivity) AppStart.follow(list);
        // The form fills in after opening, so the test waits until the order field holds the
        // refused request's order number.
        assertTrue(Home.until(() -> "4200009999".contentEquals(again.orderNumEdit.getText())));
    }

    @Test
    public void refundListKeepsTextBetweenBoldParts() throws Exception {
        // The detail text has bold tags around two parts. The whole sentence must still show as
        // one string, with the text between the bold parts kept.
        server.answer("/guest/list/refund/progress", "{\"refundProgress\":[{\"refund\":{\"wxorderNum\":\"4200009999\"},"
                + "\"refundProgressList\":[{\"progressStatus\":2,\"shortText\":\"拒绝退款\","
                + "\"detailText\":\"请补充<b>截图<b/>和<b>订单号<b/>\",\"gmtCreate\":1700000500000},{\"progressStatus\":0,\"gmtCreate\":1700000000000}]}]}");
        Activity list = Robolectric.buildActivity(RefundProcessActivity.class).setup().get();
        assertNotNull(shown(list, "请补充截图和订单号"));
    }

    @Test
    public void refundListReloadShowsNewRefundWithoutOldStatus() throws Exception {
        // done is reused, so the reloaded list holds the same finished refund, now behind the new
        // one.
        String done = "{\"refund\":{\"wxorderNum\":\"4200001234\"},\"refundProgressList\":[{\"progressStatus\":1,\"gmtCreate\":1700000000000}]}";
        server.answer("/guest/list/refund/progress", "{\"refundProgress\":[" + done + "]}");
        RefundProcessActivity list = Robolectric.buildActivity(RefundProcessActivity.class).setup().get();
        assertNotNull(shown(list, "4200001234"));
        // A refund just filed has no progress yet and comes first when the list reloads.
        server.answer("/guest/list/refund/progress", "{\"refundProgress\":[{\"refund\":{\"wxorderNum\":\"4200005678\"},"
                + "\"refundProgressList\":[]}," + done + "]}");
        AppStart.click(list, "tv_new_refund");
        // Handing RESULT_OK back from the form the tap started is what makes the list reload with
        // the second answer.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        View card = (View) shown(list, "4200005678").getParent();
        // A card whose progress list is empty must show an empty status, carrying nothing over
        // from the card shown there before the reload.
        assertEquals("", ((TextView) card.findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_check_status)).getText().toString());
    }

    @Test
    public void refundListReportsServerFailure() throws Exception {
        // No progress answer is registered, so the list's request fails. The test expects the
        // network-error toast, loaded still false and the empty hint not visible, so a failure is
        // not shown as an empty list.
        RefundProcessActivity list = Robolectric.buildActivity(RefundProcessActivity.class).setup().get();
        // requesting marks a list request in flight. Waiting for it to drop means the failure has
        // been handled.
        Home.until(() -> !list.requesting);
        assertFalse(list.loaded);
        assertEquals(list.getString(com.velnoza.oldreel.dv.cn.R.string.network_error),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, list.findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_empty).getVisibility());
    }

    @Test
    public void refundFormKeepsDraft() throws Exception {
        // Fills every field and leaves through btn_back. A fresh form must then restore the order
        // number and details, and REFUND_HISTORY in SP_NAME must mark the saved draft.
        Activity list = Robolectric.buildActivity(RefundProcessActivity.class).setup().get();
        AppStart.click(list, "tv_new_refund");
        RefundFormActivity form = (RefundFormActivity) AppStart.follow(list);
        form.detailsEdit.setText("charged twice for the yearly plan");
        form.orderNumEdit.setText("4200005678");
        form.refundNumEdit.setText("68");
        form.wxNumEdit.setText("wx_user");
        tap(form, "btn_back");
        assertTrue(form.isFinishing());

        // A new Activity instance holds nothing in memory, so the restored values must come from
        // storage.
        RefundFormActivity again = Robolectric.buildActivity(RefundFormActivity.class).setup().get();
        AppStart.settle(500);
        assertEquals("4200005678", again.orderNumEdit.getText().toString());
        assertEquals("charged twice for the yearly plan", again.detailsEdit.getText().toString());
        assertTrue(again.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE).getBoolean("REFUND_HISTORY", false));
    }

    @Test
    public void leavingRefundFormEndsItsWorkThread() throws Exception {
        org.robolectric.android.controller.ActivityController<RefundFormActivity> form =
                Robolectric.buildActivity(RefundFormActivity.class).setup();
        // The thread is taken before destroy. join waits at most 3 s, and the check then requires
        // destroy to have ended it.
        Thread work = form.get().workThread;
        form.pause().stop().destroy();
        work.join(3000);
        assertFalse(work.isAlive());
    }

    @Test
    public void refundFormHoldsBackIncompleteRequest() throws Exception {
        RefundFormActivity form = Robolectric.buildActivity(RefundFormActivity.class).setup().get();
        // The details are too short and the amount is 0. The test expects submit not selected, the
        // reason, details, amount and order-details reminders shown, the WeChat-id reminder
        // hidden, and no order request sent.
        form.detailsEdit.setText("too short");
        form.orderNumEdit.setText("4200005678");
        form.refundNumEdit.setText("0");
        form.wxNumEdit.setText("wx_user");
        assertFalse(form.submitText.isSelected());
        tap(form, "tv_submit");
        AppStart.settle(300);

        assertEquals(View.VISIBLE, form.remindReasonText.getVisibility());
        assertEquals(form.getString(com.velnoza.oldreel.dv.cn.R.string.adlib_text_remind_2), form.remindDetailsText.getText().toString());
        assertEquals(View.VISIBLE, form.remindRefundNumText.getVisibility());
        assertEquals(View.VISIBLE, form.remindOrderDetailsText.getVisibility());
        assertNotEquals(View.VISIBLE, form.remindWxText.getVisibility());
        assertFalse(server.paths.contains("/guest/c/refund/order"));
    }

    @Test
    public void refundFormSubmitsWithScreenshot() throws Exception {
        server.answer("/file/upload/v2", "{\"imgUrl\":\"https://img.example/shot1.png\"}");
        // With the form's PERMISSIONS granted up front, tapping the image slot starts the picker
        // at once.
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(RefundFormActivity.PERMISSIONS);
        RefundFormActivity form = Robolectric.buildActivity(RefundFormActivity.class).setup().get();
        tap(form, "rl_reason_bar");
        // The reason option's parent is the row that takes the click.
        View reason = (View) shown(form, "重复扣款").getParent();
        assertTrue(reason.isShown());
        reason.performClick();
        form.detailsEdit.setText("charged twice for the yearly plan");
        form.orderNumEdit.setText("4200005678");
        form.refundNumEdit.setText("68");
        form.wxNumEdit.setText("wx_user");

        tap(form, "cv_details_empty");
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri shot = Uri.parse("content://com.android.providers.media.documents/document/image%3A12");
        // A 40×80 PNG is registered for the picked content Uri, so the form can read real image
        // bytes through its ContentResolver.
        Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(form.getContentResolver())
                .registerInputStream(shot, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(shot));
        // The image is read and uploaded in the background. Once detailsImgPaths has an entry, a
        // selected submit button shows the form counts as complete.
        Home.until(() -> !form.detailsImgPaths.isEmpty());
        assertTrue(form.submitText.isSelected());

        tap(form, "tv_submit");
        // The order server fails first: the failure prompt shows and the form stays for another try.
        assertNotNull(shown(form, form.getString(com.velnoza.oldreel.dv.cn.R.string.adlib_submit_failed)));
        tap(form, "tv_sure");
        // The order path gets its answer only now, which is why the first submit failed. The
        // second submit must carry the order number, the uploaded image URL and the chosen reason.
        server.answer("/guest/c/refund/order", "{\"code\":0}");
        tap(form, "tv_submit");
        Home.until(() -> server.paths.contains("/guest/c/refund/order"));
        String order = server.bodies.get("/guest/c/refund/order");
        assertNotNull(server.paths.toString(), order);
        assertTrue(order, order.contains("4200005678") && order.contains("https://img.example/shot1.png")
                && order.contains("重复扣款"));
        // Filed: the success notice shows and the draft is dropped.
        assertNotNull(shown(form, form.getString(com.velnoza.oldreel.dv.cn.R.string.adlib_ask_2_title)));
        // The default here is true, so false is returned only if the form stored false, meaning
        // the draft was cleared.
        assertFalse(form.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE).getBoolean("REFUND_HISTORY", true));
    }

    @Test
    public void unreadablePickedImageIsNotAdded() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(RefundFormActivity.PERMISSIONS);
        RefundFormActivity form = Robolectric.buildActivity(RefundFormActivity.class).setup().get();
        tap(form, "cv_details_empty");
        // The picker is opened the same way as in the submit test, but no image bytes stand behind
        // the result.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // No stream is registered for this document, so reading it fails.
        Uri shot = Uri.parse("content://com.android.providers.media.documents/document/image%3A13");
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(shot));
        // The test waits for the uploader's view to be hidden after the failed read. The path list
        // must stay empty, so nothing was added.
        assertTrue(Home.until(() -> form.uploader.contentView.getVisibility() != View.VISIBLE));
        assertTrue(form.detailsImgPaths.isEmpty());
    }
}
