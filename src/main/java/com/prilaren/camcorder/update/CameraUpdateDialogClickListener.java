/*
 * Handles the two buttons of a camera update dialog, chosen by action: 0 runs the trial path, any
 * other value the purchase path. Both ignore clicks that ClickGuard flags with isFastClick(500L).
 * Otherwise they log two analytics events built from the track id and trial label. Then the trial
 * path switches the dialog to the current camera, and the purchase path opens the purchase screen
 * and pauses the preview.
 */
package com.prilaren.camcorder.update;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import kotlin.jvm.internal.Intrinsics;

import com.prilaren.camcorder.util.ktx.NavControllerUtils;

public final class CameraUpdateDialogClickListener implements View.OnClickListener {

    public final int action;
    public final String trackId;
    public final String trialLabel;
    public final CameraUpdateDialog dialog;

    public CameraUpdateDialogClickListener(String id, String gaTrialText, CameraUpdateDialog dialog, int action) {
        this.action = action;
        this.trackId = id;
        this.trialLabel = gaTrialText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        retrofit2.ClickGuard throttle;
        switch (action) {
            case 0:
                // These null checks run before the click guard, so a null field throws even on a
                // throttled click.
                Intrinsics.checkNotNullParameter(this.trackId, "$id");

                Intrinsics.checkNotNullParameter(this.trialLabel, "$gaTrialText");

                Intrinsics.checkNotNullParameter(this.dialog, "this$0");

                throttle = retrofit2.ClickGuard.INSTANCE;
                // The body runs only when throttle.isFastClick(500L) returns false.
                if (!throttle.isFastClick(500L)) {
                    // The first event is a fixed label with the id appended; the second also
                    // prefixes the trial label.
                    com.bumptech.glide.Analytics.logTrialPay("上新_试用_体验".concat(this.trackId));

                    com.bumptech.glide.Analytics.logTrialPay(this.trialLabel + "_上新_试用_体验" + this.trackId);

                    this.dialog.useCurrentCamera(true);
                }
                break;

            default:
                Intrinsics.checkNotNullParameter(this.trackId, "$id");

                Intrinsics.checkNotNullParameter(this.trialLabel, "$gaTrialText");

                Intrinsics.checkNotNullParameter(this.dialog, "this$0");

                throttle = retrofit2.ClickGuard.INSTANCE;
                if (!throttle.isFastClick(500L)) {
                    com.bumptech.glide.Analytics.logTrialPay("上新_无试用_内购".concat(this.trackId));

                    com.bumptech.glide.Analytics.logTrialPay(this.trialLabel + "_上新_无试用_内购" + this.trackId);

                    NavController controller = FragmentKt.findNavController(this.dialog);
                    CameraUpdateDialogDirections.ActionCameraUpdateDialogToNavPurchase purchase = CameraUpdateDialogDirections.actionCameraUpdateDialogToNavPurchase();
                    // Asks the purchase destination to close itself after a purchase.
                    purchase.arguments.put("auto_close_after_purchase", Boolean.TRUE);
                    NavControllerUtils.navigateToDirections(controller, purchase);

                    // Preview playback is paused once navigation has been requested.
                    this.dialog.getPreviewAdapter().player.pause();

                    // Set last, and only on a click that actually navigated.
                    this.dialog.wentToPurchase = true;
                }
                break;
        }

    }
}
