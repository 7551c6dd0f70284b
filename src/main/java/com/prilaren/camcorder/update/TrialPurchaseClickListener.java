/*
 * Handles the purchase button of the camera update dialog. After a fast-click check it logs two
 * trial-pay analytics events, opens the purchase screen and pauses the dialog's preview player.
 * The fields captured at construction decide the event text. The wentToPurchase flag it sets on
 * the dialog records that the user left for the purchase screen.
 */
package com.prilaren.camcorder.update;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.prilaren.camcorder.util.ktx.NavControllerUtils;

public final class TrialPurchaseClickListener implements android.view.View.OnClickListener {
    public final boolean hasTrial;
    public final String id;
    public final String gaTrialText;
    public final CameraUpdateDialog dialog;

    public TrialPurchaseClickListener(boolean hasTrial, String id, String gaTrialText, CameraUpdateDialog dialog) {
        this.hasTrial = hasTrial;
        this.id = id;
        this.gaTrialText = gaTrialText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int i = CameraUpdateDialog.horizontalMargin;
        String id = this.id;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "$id");
        String gaTrialText = this.gaTrialText;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gaTrialText, "$gaTrialText");
        CameraUpdateDialog cameraUpdateDialog = this.dialog;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cameraUpdateDialog, "this$0");
        // Ignore repeated clicks within 500 ms
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
            return;
        }
        // With hasTrial true the marker is empty, so the two literals join directly before the id;
        // otherwise a fixed marker sits between them.
        String str = this.hasTrial ? "" : "无";
        com.bumptech.glide.Analytics.logTrialPay("上新_" + str + "试用_内购" + id);
        // The second event carries the same name, prefixed by gaTrialText and an underscore.
        com.bumptech.glide.Analytics.logTrialPay(gaTrialText + "_上新_" + str + "试用_内购" + id);
        NavController findNavController = FragmentKt.findNavController(cameraUpdateDialog);
        CameraUpdateDialogDirections.ActionCameraUpdateDialogToNavPurchase actionCameraUpdateDialogToNavPurchase = CameraUpdateDialogDirections.actionCameraUpdateDialogToNavPurchase();
        // Tells the purchase destination to close itself once a purchase completes.
        actionCameraUpdateDialogToNavPurchase.arguments.put("auto_close_after_purchase", Boolean.TRUE);
        NavControllerUtils.navigateToDirections(findNavController, actionCameraUpdateDialogToNavPurchase);
        // Pauses the preview so it stops playing while the purchase screen is shown.
        cameraUpdateDialog.getPreviewAdapter().player.pause();
        cameraUpdateDialog.wentToPurchase = true;
    }
}
