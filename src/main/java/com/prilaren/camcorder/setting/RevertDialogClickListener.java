/*
 * Handles the two buttons of a two-stage confirmation dialog for withdrawing privacy consent. The
 * dialog's own mode field holds the stage. In stage 0, confirming rewrites the texts into a second
 * prompt and moves to stage 1; confirming again starts a background task and navigates up. The
 * other button logs an analytics event for the current stage and slides the dialog out, leaving
 * the stage unchanged.
 */
package com.prilaren.camcorder.setting;

import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.bumptech.glide.Analytics;
import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.databinding.DialogRevertBinding;
import com.prilaren.camcorder.project.frag.AnalyticsEvent;
import com.prilaren.utils.ThreadUtil;

import kotlin.jvm.internal.Intrinsics;

public final class RevertDialogClickListener implements View.OnClickListener {
    /**
     * 0 is the confirm button; any other value is the cancel button.
     */
    public final int mode;

    public final RevertDialog dialog;

    public RevertDialogClickListener(RevertDialog revertDialog, int i) {
        this.mode = i;
        this.dialog = revertDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        RevertDialog revertDialog = this.dialog;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(revertDialog, "this$0");
                // The first confirm only switches the dialog to its second stage; nothing else is
                // run yet.
                if (revertDialog.mode == 0) {
                    Analytics.logSetting("设置页_隐私_撤回同意_撤");
                    revertDialog.mode = 1;

                    DialogRevertBinding binding = revertDialog.binding;
                    // The binding is re-read and checked before every view access, and an unset
                    // binding throws instead of touching the views.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    binding.title.setText(R.string.privacy_clear_data_dialog_title2);

                    DialogRevertBinding binding2 = revertDialog.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    binding2.hint1.setText(R.string.privacy_clear_data_dialog_hint5);

                    DialogRevertBinding binding3 = revertDialog.binding;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    // The second hint is emptied and then set to GONE, so the second stage shows
                    // only the title and the other two hints.
                    binding3.hint2.setText("");

                    DialogRevertBinding binding4 = revertDialog.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    View hint2 = binding4.hint2;
                    Intrinsics.checkNotNullExpressionValue(hint2, "hint2");
                    hint2.setVisibility(View.GONE);

                    DialogRevertBinding binding5 = revertDialog.binding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    binding5.hint3.setText(R.string.privacy_clear_data_dialog_hint6);
                } else {
                    Analytics.logSetting("设置页_隐私_撤回同意_撤_撤");
                    // The task, built from the dialog and the constant 3, runs off the main
                    // thread; navigation is requested right after posting it, without waiting for
                    // it to finish.
                    ThreadUtil.runOnBackground(new AnalyticsEvent(revertDialog, 3));
                    FragmentKt.findNavController(revertDialog).navigateUp();
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(revertDialog, "this$0");
                if (revertDialog.mode == 0) {
                    Analytics.logSetting("设置页_隐私_撤回同意_想想");
                } else {
                    Analytics.logSetting("设置页_隐私_撤回同意_撤_想");
                }
                // Mode is left as it is; this branch only logs the stage-specific event and calls
                // slideOut.
                revertDialog.slideOut();
                return;
        }
    }
}
