/*
 * Collects a refund application: a reason picked from a drop-down menu, a details text, an order
 * number, an amount, an account id, and up to three images in each of two image groups. Image
 * additions re-run validateForm(false) to set the submit button's selected state. A submit click
 * either starts an upload on a new thread or re-runs validation in reminder mode, which reveals
 * reminder labels and scrolls to the first failing field. The draft is written as JSON under
 * basePath when leaving by the back key or back button. Work finishing off the UI thread comes
 * back through runIfAlive, which drops it once destroyed is set or the activity is finishing.
 */
package com.prilaren.feedback;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.compose.ui.node.SharedHelpers;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import permission.StoragePermissions;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.helper.KeyboardLayoutListener;
import com.prilaren.camcorder.setting.InputTextWatcher;
import com.prilaren.camcorder.view.toast.ToastAnimatorListener;
import com.prilaren.feedback.http.request.WechatRefundApplyRequest;
import com.prilaren.feedback.http.response.WechatRefundReasonResponse;
import com.prilaren.feedback.message.HoloEffectProcessor;
import com.prilaren.feedback.refund.model.WechatRefund;
import com.prilaren.feedback.view.RefundImgCardView;
import com.prilaren.utils.AppUtils;
import com.prilaren.utils.JsonUtil;
import com.prilaren.utils.ScreenUtils;
import com.prilaren.utils.http.ErrorType;
import com.prilaren.utils.http.Http;

import app.refund.FileUtils;

import dialog.ThumbCache;
import app.feedback2.FeedbackHelper;
import app.feedback2.RefundReasonCallback;
import app.feedback.HolderWrapper;
import insets.InsetsListener;
import feedback.ui.AmountTextWatcher;
import feedback.ui.FocusTouchListener;
import feedback.ui.RefundFormTask;
import feedback.ui.RefundPicClickListener;
import feedback.ui.RefundReasonsTask;
import feedback.ui.RefundUploadCallback;
import logstore.TypedHolder;
import com.prilaren.feedback.view.UploadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Semaphore;

public class RefundFormActivity extends Activity implements View.OnClickListener {
    /**
     * Every entry must be granted before the image picker opens; if one is missing, the whole
     * array is requested again.
     */
    public static final String[] PERMISSIONS = StoragePermissions.STORAGE_PERMISSIONS;

    /**
     * Root folder for the draft JSON and refund image paths, set in onCreate; it stays null if no
     * files directory is available, and then saveDraft writes nothing and getRefundImgPath returns
     * an empty result.
     */
    public String basePath;
    /**
     * Width and height, in pixels, of each card added to the order-details bar; evidenceImgSize
     * plays the same role for the evidence area.
     */
    public int detailsImgSize;
    public int evidenceImgSize;

    public WechatRefund refundDraft;
    /**
     * Created lazily by saveDraft the first time it needs to write the history flag.
     */
    public SharedPreferences prefs;

    /**
     * Runs work on workThread rather than the UI thread; onCreate posts RefundFormTask mode 3
     * here, and onDestroy quits the thread.
     */
    public Handler workHandler;
    public HandlerThread workThread;

    public ViewGroup rootView;
    public UploadingView uploader;

    public ScrollView scrollView;
    public ImageView backButton;
    public RelativeLayout reasonBar;
    public RelativeLayout reasonBarInMenu;
    public EditText detailsEdit;
    public TextView detailsNumText;
    public TextView evidenceNumText;
    public TextView orderDetailsNumText;
    public TextView orderDetailsTipText;
    public LinearLayout evidenceImgArea;
    public LinearLayout orderDetailsBar;
    public ImageView evidenceAddButton;
    public ImageView detailsAddButton;
    public FrameLayout reasonMenuFrame;
    public LinearLayout reasonMenu;
    public LinearLayout reasonMenuAdd;
    public TextView refundReasonText;
    public TextView refundReasonInMenuText;
    public EditText orderNumEdit;
    public EditText refundNumEdit;
    public TextView yuanText;
    public EditText wxNumEdit;
    public LinearLayout showExampleArea;
    public TextView remindReasonText;
    public TextView remindDetailsText;
    public TextView remindOrderNumText;
    public TextView remindRefundNumText;
    public TextView remindOrderDetailsText;
    public TextView remindWxText;
    public TextView submitText;
    public EditText touchedEdit;

    /**
     * Keys are the random UUID tags set on each image card and values are image paths; insertion
     * order is kept, so saveDraft lists paths in the order the images were added.
     */
    public final LinkedHashMap evidenceImgPaths = new LinkedHashMap<>();
    public final LinkedHashMap detailsImgPaths = new LinkedHashMap<>();
    /**
     * submitRefundApply copies this list into the request's otherPics, and dealPicPaths into
     * dealPics; the draft maps above are not read there.
     */
    public final ArrayList otherPicPaths = new ArrayList<>();
    public final ArrayList dealPicPaths = new ArrayList<>();

    /**
     * One listener and one watcher instance are shared by several edit fields.
     */
    public final FocusTouchListener touchListener = new FocusTouchListener(this, 1);
    public final InputTextWatcher textWatcher = new InputTextWatcher(this, 1);

    /**
     * Starts true so that runIfAlive ignores tasks until onCreate clears it; onDestroy sets it
     * again.
     */
    public boolean destroyed = true;
    /**
     * Built on the first opening of the reason menu and reused afterwards; while it runs,
     * toggleReasonMenu ignores every call.
     */
    public ValueAnimator menuAnimator;

    /**
     * saveDraft writes only while this is 0.
     */
    public int saveStatus;
    public final Semaphore loadSemaphore = new Semaphore(2);
    /**
     * Cleared each time a submit upload is started from onClick.
     */
    public boolean hasPendingUpload;
    /**
     * Set to the add button whose picker is about to open. Both image groups use request code
     * 10003, so this field is the only record of which group a picked image belongs to.
     */
    public View pendingPickView;

    /**
     * The evidence area keeps three non-image children after the image cards, so child count minus
     * 3 is the number of cards already present and also the insert position. Example: 5 children
     * means 2 cards, so the new card goes in at index 2, the counter shows 3 and the add button is
     * hidden. A negative index, or one above 2, adds nothing.
     */
    public static void addEvidenceImage(RefundFormActivity activity, String imgPath) {
        int index = activity.evidenceImgArea.getChildCount() - 3;
        // at most three images per row
        if (index >= 0 && index <= 2) {
            RefundImgCardView cardView = new RefundImgCardView(activity);
            int size = activity.evidenceImgSize;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = ScreenUtils.dp2px(10.0F);
            cardView.setLayoutParams(params);
            cardView.setOnClickListener(new RefundPicClickListener(activity, 1));
            activity.evidenceImgArea.addView(cardView, index);
            cardView.setImgPath(imgPath);
            // The counter shows index + 1, which is the card total after this addition.
            activity.evidenceNumText.setText(activity.getString(com.velnoza.oldreel.dv.cn.R.string.adlib_img_dvi_num,
                    Integer.valueOf(index + 1)));
            if (index == 2) {
                activity.evidenceAddButton.setVisibility(View.GONE);
            }
            // A fresh UUID is used as the map key, so adding the same path twice gives two
            // separate entries.
            cardView.setTag(UUID.randomUUID());
            activity.evidenceImgPaths.put(cardView.getTag(), imgPath);
            // The submit button's selected state mirrors a silent validation pass; onClick reads
            // that state to decide whether to upload.
            activity.submitText.setSelected(activity.validateForm(false));
        }
    }

    /**
     * Keeps only the text after the last '/' in srcPath, then passes basePath, the fixed
     * "/adrefund/img/" segment and that file name to SharedHelpers.appendAndBuild. Example:
     * "/a/b/c.jpg" gives the file name "c.jpg". With no basePath or a null srcPath, the result
     * stays empty.
     */
    public static String getRefundImgPath(RefundFormActivity activity, String srcPath) {
        boolean empty = TextUtils.isEmpty(activity.basePath);
        String result = "";
        if (!empty && srcPath != null) {
            String[] parts = srcPath.split("/");
            // String.split drops trailing empty pieces, so "/a/b/" yields "b", and a path made
            // only of slashes yields no parts and an empty result.
            if (parts.length > 0) {
                String fileName = parts[parts.length - 1];
                result = SharedHelpers.appendAndBuild(new StringBuilder(), activity.basePath, "/adrefund/img/", fileName);
            }
        }
        return result;
    }

    /**
     * Mirrors addEvidenceImage for the order-details bar: the same three-trailing-children
     * arithmetic, but it records into detailsImgPaths and uses listener mode 0 instead of 1.
     */
    public static void addDetailsImage(RefundFormActivity activity, String imgPath) {
        int index = activity.orderDetailsBar.getChildCount() - 3;
        // at most three images per row
        if (index >= 0 && index <= 2) {
            RefundImgCardView cardView = new RefundImgCardView(activity);
            int size = activity.detailsImgSize;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = ScreenUtils.dp2px(10.0F);
            cardView.setLayoutParams(params);
            cardView.setOnClickListener(new RefundPicClickListener(activity, 0));
            activity.orderDetailsBar.addView(cardView, index);
            cardView.setImgPath(imgPath);
            activity.orderDetailsNumText.setText(activity.getString(com.velnoza.oldreel.dv.cn.R.string.adlib_img_dvi_num,
                    Integer.valueOf(index + 1)));
            if (index == 2) {
                activity.detailsAddButton.setVisibility(View.GONE);
            }
            cardView.setTag(UUID.randomUUID());
            activity.detailsImgPaths.put(cardView.getTag(), imgPath);
            activity.submitText.setSelected(activity.validateForm(false));
        }
    }

    /**
     * Deletes the compress folder under the internal files directory before posting the error
     * task, so the cleanup happens even when the activity is already gone and the UI task is
     * dropped.
     */
    public static void onRequestError(RefundFormActivity activity, ErrorType errorType) {
        File compressDir = new File(activity.getFilesDir().getAbsolutePath() + "/feedback/compress");
        if (compressDir.exists()) {
            FileUtils.deleteFile(compressDir.getPath());
        }
        activity.runIfAlive(new android.support.v4.media.FeedbackDebugTask(11, activity, errorType));
    }

    /**
     * Thin alias of onRequestError, so both names behave the same.
     */
    public static void cleanCacheAndReport(RefundFormActivity activity, ErrorType errorType) {
        onRequestError(activity, errorType);
    }

    /**
     * Thin alias of getRefundImgPath.
     */
    public static String toAdRefundImgPath(RefundFormActivity activity, String srcPath) {
        return getRefundImgPath(activity, srcPath);
    }

    // Hides the keyboard when touching outside the focused input and closes the reason menu when touching outside it.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected; every other action passes straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean touchOutsideEdit = false;
            View focusedView = getCurrentFocus();
            boolean focusIsEdit = focusedView instanceof EditText;
            if (focusIsEdit) {
                int[] pos = new int[2];
                focusedView.getLocationInWindow(pos);
                int left = pos[0];
                int top = pos[1];
                int right = left + focusedView.getWidth();
                int bottom = top + focusedView.getHeight();
                // The bounds test is strict, so a touch exactly on the edit's edge counts as
                // outside it.
                if (!(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)) {
                    touchOutsideEdit = true;
                }
            }
            // A touch outside the focused edit hides the keyboard, clears focus and dispatches at
            // once, so the reason-menu check below is skipped for that touch.
            if (touchOutsideEdit) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
                }
                focusedView.clearFocus();
                return super.dispatchTouchEvent(ev);
            }
            // When focus is not on an edit, including when nothing has focus, the keyboard is
            // hidden on every down event. A touch inside the focused edit keeps the keyboard up.
            if (!focusIsEdit) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
                }
            }
            int[] pos = new int[2];
            reasonMenu.getLocationInWindow(pos);
            int left = pos[0];
            int top = pos[1];
            int right = left + reasonMenu.getWidth();
            int bottom = top + reasonMenu.getHeight();
            // A touch outside the menu's bounds closes it, including a touch on the reason bar
            // itself. Closing is ignored while the open animation is still running.
            if (!(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom)) {
                this.toggleReasonMenu(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the reason is set, the trimmed details have at least 10 characters,
     * the order number is non-empty, the amount parses above 0, at least one order-details image
     * exists and the account id is non-empty. Evidence images are not required. Passing fields
     * always have their reminders hidden. With isSubmitAttempt true, failing fields show
     * reminders, and subCategoryChanged makes only the first failure in form order scroll into
     * view.
     */
    public final boolean validateForm(boolean isSubmitAttempt) {
        boolean detailsChanged = false;
        int categoryChanged;
        int subCategoryChanged;
        if (TextUtils.isEmpty(refundReasonText.getText().toString())) {
            if (isSubmitAttempt) {
                remindReasonText.setVisibility(View.VISIBLE);
                scrollToView(remindReasonText);
                subCategoryChanged = 1;
            } else {
                subCategoryChanged = 0;
            }
            categoryChanged = 0;
        } else {
            remindReasonText.setVisibility(View.GONE);
            categoryChanged = 1;
            subCategoryChanged = 0;
        }
        String detailsText = detailsEdit.getText().toString().trim();
        // Empty details get the adlib_text_remind text and 1 to 9 trimmed characters get
        // adlib_text_remind_2. Example: "too short" is 9 characters, so it gets the second
        // message.
        if (TextUtils.isEmpty(detailsText) || detailsText.length() < 10) {
            if (TextUtils.isEmpty(detailsText)) {
                if (isSubmitAttempt) {
                    remindDetailsText.setVisibility(View.VISIBLE);
                    remindDetailsText.setText(getText(com.velnoza.oldreel.dv.cn.R.string.adlib_text_remind));
                    if (subCategoryChanged == 0) {
                        scrollToView(remindDetailsText);
                        subCategoryChanged = 1;
                    }
                }
            } else if (isSubmitAttempt) {
                remindDetailsText.setVisibility(View.VISIBLE);
                remindDetailsText.setText(getString(com.velnoza.oldreel.dv.cn.R.string.adlib_text_remind_2));
                if (subCategoryChanged == 0) {
                    scrollToView(remindDetailsText);
                    subCategoryChanged = 1;
                }
            }
            categoryChanged = 0;
        } else {
            remindDetailsText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(orderNumEdit.getText().toString().trim())) {
            if (isSubmitAttempt) {
                remindOrderNumText.setVisibility(View.VISIBLE);
                if (subCategoryChanged == 0) {
                    scrollToView(remindOrderNumText);
                    subCategoryChanged = 1;
                }
            }
            categoryChanged = 0;
        } else {
            remindOrderNumText.setVisibility(View.GONE);
        }
        String amountText = refundNumEdit.getText().toString();
        if (TextUtils.isEmpty(amountText)) {
            if (isSubmitAttempt) {
                remindRefundNumText.setVisibility(View.VISIBLE);
                if (subCategoryChanged == 0) {
                    scrollToView(remindRefundNumText);
                    subCategoryChanged = 1;
                }
            }
        } else {
            // A parse failure leaves amount at 0, so text that is not a number is rejected just
            // like "0" or "-3".
            float amount = 0.0F;
            try {
                amount = Float.parseFloat(amountText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // At this point categoryChanged is 1 only if the reason, details and order number all
            // passed, so the running result needs all of those plus a positive amount.
            detailsChanged = amount > 0.0F && categoryChanged != 0;
            if (amount > 0.0F) {
                remindRefundNumText.setVisibility(View.GONE);
            } else if (isSubmitAttempt) {
                remindRefundNumText.setVisibility(View.VISIBLE);
                if (subCategoryChanged == 0) {
                    scrollToView(remindRefundNumText);
                    subCategoryChanged = 1;
                }
            }
        }
        // With no order-details image, the result is forced false whatever passed above.
        if (detailsImgPaths.size() <= 0) {
            if (isSubmitAttempt) {
                remindOrderDetailsText.setVisibility(View.VISIBLE);
                if (subCategoryChanged == 0) {
                    scrollToView(remindOrderDetailsText);
                    subCategoryChanged = 1;
                }
            }
            detailsChanged = false;
        } else {
            remindOrderDetailsText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(wxNumEdit.getText().toString().trim())) {
            if (isSubmitAttempt) {
                remindWxText.setVisibility(View.VISIBLE);
                if (subCategoryChanged == 0) {
                    scrollToView(remindWxText);
                }
            }
        } else {
            // Only a non-empty account id lets the accumulated result through; every other path
            // ends in false.
            remindWxText.setVisibility(View.GONE);
            return detailsChanged;
        }
        return false;
    }

    /**
     * Copies the form into a request, then mirrors each field into a map for
     * Http.requestSubmitApply, whose outcome goes to RefundUploadCallback. A non-numeric amount
     * throws NumberFormatException here, a case that a true result from validateForm rules out.
     */
    public final void submitRefundApply() {
        WechatRefundApplyRequest applyRequest = new WechatRefundApplyRequest();
        applyRequest.refundReason = refundReasonText.getText().toString();
        applyRequest.refundReasonDetail = detailsEdit.getText().toString();
        applyRequest.wxorderNum = orderNumEdit.getText().toString();
        applyRequest.wxorderMoney = Float.parseFloat(refundNumEdit.getText().toString().trim());
        applyRequest.dealPics.addAll(dealPicPaths);
        applyRequest.otherPics.addAll(otherPicPaths);
        applyRequest.wxid = wxNumEdit.getText().toString();
        FeedbackHelper helper = FeedbackHelper.getInstance();
        RefundUploadCallback callback = new RefundUploadCallback(this);
        // The app id and token come from the FeedbackHelper singleton, not from the form.
        applyRequest.appId = helper.appId;
        applyRequest.token = helper.getToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", applyRequest.appId);
        params.put("token", applyRequest.token);
        params.put("wxorderNum", applyRequest.wxorderNum);
        params.put("wxorderMoney", applyRequest.wxorderMoney);
        params.put("refundReason", applyRequest.refundReason);
        params.put("refundReasonDetail", applyRequest.refundReasonDetail);
        params.put("dealPics", applyRequest.dealPics);
        params.put("otherPics", applyRequest.otherPics);
        params.put("wxid", applyRequest.wxid);
        Http.getInstance().requestSubmitApply("https://support.example/guest/c/refund/order", params, callback);
    }

    /**
     * Drops the runnable once destroyed is set or the activity is finishing. Otherwise
     * runOnUiThread runs it at once when called on the UI thread, as in onCreate, or posts it
     * there from any other thread.
     */
    public final void runIfAlive(Runnable runnable) {
        if (destroyed || isFinishing()) {
            return;
        }
        runOnUiThread(runnable);
    }

    /**
     * Writes only when basePath is non-empty and saveStatus is 0. Image paths are copied from both
     * maps in the order they were added, and an amount that is not a number is saved as 0.
     */
    public final void saveDraft() {
        boolean conditionMet = false;
        if (!TextUtils.isEmpty(basePath)) {
            if (saveStatus == 0) {
                conditionMet = true;
            }
            if (conditionMet) {
                WechatRefund refund = new WechatRefund();
                refund.refundReason = this.refundReasonText.getText().toString();
                refund.refundReasonDetail = this.detailsEdit.getText().toString();
                for (Map.Entry pair : (Set<Map.Entry>) this.evidenceImgPaths.entrySet()) {
                    refund.otherPics.add((String) pair.getValue());
                }
                refund.wxorderNum = this.orderNumEdit.getText().toString();
                try {
                    refund.wxorderMoney = Float.valueOf(this.refundNumEdit.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    refund.wxorderMoney = 0.0F;
                }
                for (Map.Entry pair : (Set<Map.Entry>) this.detailsImgPaths.entrySet()) {
                    refund.dealPics.add((String) pair.getValue());
                }
                refund.wxid = this.wxNumEdit.getText().toString();
                try {
                    String json = JsonUtil.toJson(refund);
                    // A failed write is only printed; the history flag below is still set after
                    // it.
                    FileUtils.writeStringToFile(json, this.basePath + "/adrefund/wxrefund.json");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (prefs == null) {
                    prefs = getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor edit = prefs.edit();
                // apply() stores the flag asynchronously, so this method does not wait on disk.
                edit.putBoolean("REFUND_HISTORY", true);
                edit.apply();
            }
        }
    }

    /**
     * The top-middle point of targetView is passed through AppUtils.convertPointFromViewToView
     * toward the scroll content, and the resulting coordinates become the scroll position.
     */
    public final void scrollToView(TextView targetView) {
        float targetX = targetView.getWidth() / 2.0F;
        float targetY = 0.0F;
        PointF position = new PointF(targetX, targetY);
        com.prilaren.utils.AppUtils.convertPointFromViewToView(position, targetView, scrollView.getChildAt(0));
        scrollView.scrollTo((int) position.x, (int) position.y);
    }

    /**
     * Any call made while menuAnimator is running is ignored, so a close request during the 200 ms
     * opening is dropped. Closing only hides the frame, with no animation, and leaves the menu's
     * layout height as it is.
     */
    public final void toggleReasonMenu(boolean open) {
        if (menuAnimator != null && menuAnimator.isRunning()) {
            return;
        }

        if (open) {
            // The full height must be read before the layout height is shrunk to the bar's height,
            // because it becomes the animation's end value.
            int fullHeight = reasonMenu.getHeight();

            ViewGroup.LayoutParams params = reasonMenu.getLayoutParams();
            params.height = reasonBarInMenu.getHeight();
            reasonMenu.requestLayout();

            reasonMenuFrame.setVisibility(View.VISIBLE);

            // The start and end heights are captured only at the first opening; later openings
            // replay those same values.
            if (menuAnimator == null) {
                int currentHeight = reasonMenu.getLayoutParams().height;
                menuAnimator = ValueAnimator.ofInt(currentHeight, fullHeight);
                menuAnimator.addUpdateListener(new ToastAnimatorListener(this, 1));
                menuAnimator.setDuration(200L);
            }
            menuAnimator.start();
        } else {
            reasonMenuFrame.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 10003 && data.getData() != null) {
                if (uploader == null) {
                    uploader = new UploadingView(this, rootView);
                }
                uploader.setVisible(true);
                Thread imageAddThread = new Thread(new android.support.v4.media.FeedbackDebugTask(15, this, data));
                imageAddThread.start();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        this.saveDraft();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Every click is ignored while AppHelpers.acceptClick() returns false.
        if (!AppHelpers.acceptClick()) {
            return;
        }
        if (view == backButton) {
            saveDraft();
            finish();
        } else if (view == reasonBar || view == reasonBarInMenu) {
            // Tapping either reason bar opens the menu when its frame is not visible and closes it
            // otherwise.
            boolean shouldShow = reasonMenuFrame.getVisibility() != View.VISIBLE;
            toggleReasonMenu(shouldShow);
        } else if (view == evidenceAddButton) {
            // The first missing permission triggers a request for the whole array under code
            // 10001; picking resumes in onRequestPermissionsResult.
            String[] required = PERMISSIONS;
            for (String perm : required) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, required, 10001);
                    return;
                }
            }
            this.pendingPickView = evidenceAddButton;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 10003);
        } else if (view == detailsAddButton) {
            String[] required = PERMISSIONS;
            for (String perm : required) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, required, 10002);
                    return;
                }
            }
            this.pendingPickView = detailsAddButton;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 10003);
        } else if (view == showExampleArea) {
            // Builds the dialog from the root view, wraps it in a TypedHolder with code 19, and
            // attaches a HoloEffectProcessor mode 4 listener to its button.
            ThumbCache dialog = new ThumbCache(rootView, this);
            TypedHolder adDialog = new TypedHolder(this, dialog, 19);
            ImageView saveBtn = (ImageView) dialog.button;
            saveBtn.setOnClickListener(new HoloEffectProcessor(4, dialog, adDialog));
        } else if (view == submitText) {
            // An upload starts only when the last silent validation passed and no uploader is
            // visible. A click during an upload falls through to the reminder pass instead of
            // starting a second thread.
            if (submitText.isSelected() && (uploader == null
                    || uploader.contentView.getVisibility() != View.VISIBLE
            )) {
                if (uploader == null) {
                    uploader = new UploadingView(this, rootView);
                }
                uploader.setVisible(true);
                hasPendingUpload = false;
                Thread submitThread = new Thread(new RefundFormTask(this, 0));
                submitThread.start();
            } else {
                validateForm(true);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velnoza.oldreel.dv.cn.R.layout.activity_refund_form);
        destroyed = false;

        workThread = new HandlerThread("RefundForm");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());

        // External app storage is used only when it is mounted and getExternalFilesDir returns a
        // directory; otherwise the internal files directory is used.
        File extDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                AppUtils.getApplication().getExternalFilesDir("") : null;
        File baseDir = extDir == null ? AppUtils.getApplication().getFilesDir() : extDir;
        if (baseDir != null) {
            basePath = baseDir.getAbsolutePath();
        }

        rootView = findViewById(com.velnoza.oldreel.dv.cn.R.id.root_view);
        scrollView = findViewById(com.velnoza.oldreel.dv.cn.R.id.scroll_view);
        backButton = findViewById(com.velnoza.oldreel.dv.cn.R.id.btn_back);
        reasonBar = findViewById(com.velnoza.oldreel.dv.cn.R.id.rl_reason_bar);
        reasonBarInMenu = findViewById(com.velnoza.oldreel.dv.cn.R.id.rl_reason_bar_in_menu);
        detailsEdit = findViewById(com.velnoza.oldreel.dv.cn.R.id.et_details_content);
        detailsNumText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_details_num);
        evidenceNumText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_evi_num);
        orderDetailsNumText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_order_details_num);
        orderDetailsTipText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_order_details_tip);
        evidenceImgArea = findViewById(com.velnoza.oldreel.dv.cn.R.id.ll_evi_img_area);
        orderDetailsBar = findViewById(com.velnoza.oldreel.dv.cn.R.id.ll_order_details_bar);
        evidenceAddButton = findViewById(com.velnoza.oldreel.dv.cn.R.id.cv_evidence_empty);
        detailsAddButton = findViewById(com.velnoza.oldreel.dv.cn.R.id.cv_details_empty);
        reasonMenuFrame = findViewById(com.velnoza.oldreel.dv.cn.R.id.fl_refund_reason_menu);
        reasonMenu = findViewById(com.velnoza.oldreel.dv.cn.R.id.ll_refund_reason_menu);
        reasonMenuAdd = findViewById(com.velnoza.oldreel.dv.cn.R.id.ll_refund_reason_menu_add);
        refundReasonText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_refund_reason);
        refundReasonInMenuText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_refund_reason_in_menu);
        orderNumEdit = findViewById(com.velnoza.oldreel.dv.cn.R.id.et_order_num);
        refundNumEdit = findViewById(com.velnoza.oldreel.dv.cn.R.id.et_refund_num);
        yuanText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_yuan);
        wxNumEdit = findViewById(com.velnoza.oldreel.dv.cn.R.id.et_vx_num);
        showExampleArea = findViewById(com.velnoza.oldreel.dv.cn.R.id.ll_show_example);
        remindReasonText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_remind_reason);
        remindDetailsText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_remind_details);
        remindOrderNumText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_remind_order_num);
        remindRefundNumText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_remind_refund_num);
        remindOrderDetailsText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_remind_order_details);
        remindWxText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_remind_vx);
        submitText = findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_submit);

        // Five built-in reasons are applied right away through RefundReasonsTask, so the menu has
        // entries before the network reply for the reason list arrives.
        List<WechatRefundReasonResponse.WechatRefundReasonConfig> reasons = Arrays.asList(
                new WechatRefundReasonResponse.WechatRefundReasonConfig("重复扣款"),
                new WechatRefundReasonResponse.WechatRefundReasonConfig("付款后未能成功解锁VIP资源"),
                new WechatRefundReasonResponse.WechatRefundReasonConfig("对商品或服务不满意"),
                new WechatRefundReasonResponse.WechatRefundReasonConfig("存在应用BUG"),
                new WechatRefundReasonResponse.WechatRefundReasonConfig("其他原因")
        );
        WechatRefundReasonResponse reasonResponse = new WechatRefundReasonResponse();
        reasonResponse.reasons = reasons;
        runIfAlive(new RefundReasonsTask(this, reasonResponse));
        FeedbackHelper helper = FeedbackHelper.getInstance();
        // The reason-list reply goes through RefundReasonCallback to a TargetCallback with code
        // 13.
        com.bumptech.glide.TargetCallback reasonListener = new com.bumptech.glide.TargetCallback(this, 13);
        HashMap<String, String> params = new HashMap<>(1);
        params.put("appId", helper.appId);
        Http.getInstance().request("https://support.example/guest/list/refund/reason", params,
                new RefundReasonCallback(reasonListener));

        detailsNumText.setText(getString(com.velnoza.oldreel.dv.cn.R.string.adlib_text_details_num, 0));

        // View.post runs these tasks later on the UI thread, after onCreate has returned.
        evidenceImgArea.post(new RefundFormTask(this, 1));
        evidenceNumText.setText(getString(com.velnoza.oldreel.dv.cn.R.string.adlib_img_dvi_num, 0));

        orderDetailsBar.post(new RefundFormTask(this, 2));
        orderDetailsNumText.setText(getString(com.velnoza.oldreel.dv.cn.R.string.adlib_img_dvi_num, 0));

        backButton.setOnClickListener(this);
        reasonBar.setOnClickListener(this);
        reasonBarInMenu.setOnClickListener(this);
        // reasonMenuFrame has a listener but no branch in onClick. Being clickable, it takes
        // touches that would otherwise reach the views beneath it.
        reasonMenuFrame.setOnClickListener(this);
        evidenceAddButton.setOnClickListener(this);
        detailsAddButton.setOnClickListener(this);
        showExampleArea.setOnClickListener(this);
        submitText.setOnClickListener(this);

        detailsEdit.setOnTouchListener(touchListener);
        orderNumEdit.setOnTouchListener(touchListener);
        refundNumEdit.setOnTouchListener(touchListener);
        wxNumEdit.setOnTouchListener(touchListener);

        detailsEdit.addTextChangedListener(textWatcher);
        orderNumEdit.addTextChangedListener(textWatcher);
        // The amount field gets its own watcher instead of the shared textWatcher.
        refundNumEdit.addTextChangedListener(new AmountTextWatcher(this, refundNumEdit));
        wxNumEdit.addTextChangedListener(textWatcher);

        new KeyboardLayoutListener(
                this.getWindow().getDecorView(),
                new HolderWrapper(this)
        );

        workHandler.post(new RefundFormTask(this, 3));

        // Only on API level 35 and above, the light status bar flag is added to the existing flags
        // and an insets listener is set on the root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            final int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsListener(3));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (workThread != null) {
            workThread.quitSafely();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, com.velnoza.oldreel.dv.cn.R.string.adlib_text_no_permission_for_album, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Request codes 10001 and 10002 restore pendingPickView to the evidence or details add
        // button before opening the same picker as onClick.
        if (requestCode == 10001) {
            this.pendingPickView = evidenceAddButton;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 10003);
        } else if (requestCode == 10002) {
            this.pendingPickView = detailsAddButton;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 10003);
        }
    }
}
