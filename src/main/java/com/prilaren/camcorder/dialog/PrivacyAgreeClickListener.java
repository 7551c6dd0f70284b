/*
 * Handles the privacy agreement dialog's controls, one listener per control chosen by type. Type 0
 * opens the confirm dialog, type 1 toggles the agree checkbox, and any other type acts as the
 * accept button. Accepting works only once the box is ticked. It records consent, starts the
 * app-scope launcher and then continues the splash flow, either at once in debug mode or as a task
 * left in AppLaunchHolder. If the box is not ticked, the agreement row shakes instead. State lives
 * on the dialog (agreed, confirmed, shakeAnimator), so all listeners of one dialog see the same
 * flags.
 */
package com.prilaren.camcorder.dialog;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.AppScopeLauncher;
import com.prilaren.camcorder.activity.SplashActivity;
import com.prilaren.camcorder.activity.SplashRunnable;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.databinding.DialogPrivacyPolicyBinding;
import com.prilaren.camcorder.util.ktx.NavControllerUtils;
import startup.AppLaunchHolder;

public final class PrivacyAgreeClickListener implements View.OnClickListener
{
    public final int type;
    public final PrivacyPolicyAgreeDialog dialog;
    
    public PrivacyAgreeClickListener(final PrivacyPolicyAgreeDialog dialog, final int type) {
        this.type = type;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        // Click debouncer shared across the app
        final retrofit2.ClickGuard instance = retrofit2.ClickGuard.INSTANCE;
        final int type = this.type;
        final PrivacyPolicyAgreeDialog dialog = this.dialog;
        switch (type) {
            case 0: {
                if (!instance.isFastClick(300L)) {
                    // Navigates by action id from the dialog's own NavController to the confirm
                    // dialog.
                    NavControllerUtils.navigateToId(FragmentKt.findNavController(dialog), R.id.action_privacyPolicyAgreeDialog_to_privacyPolicyConfirmDialog);
                }
                return;
            }
            case 1: {
                if (!instance.isFastClick(300L)) {
                    // XOR with true flips the flag. The checkbox's selected state is then set from
                    // it, so view and flag stay in step.
                    dialog.agreed = (dialog.agreed ^ true);
                    final DialogPrivacyPolicyBinding binding = dialog.binding;
                    binding.agreeCheck.setSelected(dialog.agreed);
                }
                return;
            }
            default: {
                if (!instance.isFastClick(300L)) {
                    if (dialog.agreed) {
                        // The confirmed flag makes acceptance run at most once per dialog. The
                        // debouncer only blocks taps within 300 ms, so without this flag a later
                        // tap would persist and launch again.
                        if (!dialog.confirmed) {
                            dialog.confirmed = true;
                            // Consent is stored under "confirm_policy" before any startup work is
                            // triggered.
                            AppDataPrefs.INSTANCE.putBoolean("confirm_policy", true);
                            final AppScopeLauncher launcher = AppLaunchHolder.launcher;
                            // No launcher may be registered yet. Then launching is skipped, but
                            // the splash continuation below is still set up.
                            if (launcher != null) {
                                launcher.launch();
                            }
                            // Once init has finished, the splash goes on to the camera screen.
                            final Runnable dialogRunnable = () -> {
                                // getActivity is null once the dialog is detached, and instanceof
                                // is false for null, so the continuation then does nothing.
                                if (dialog.getActivity() instanceof SplashActivity) {
                                    new SplashRunnable((SplashActivity) dialog.getActivity(), 1).run();
                                }
                            };
                            // In debug mode the continuation runs immediately. Otherwise it is
                            // stored in AppLaunchHolder.pendingTask and replaces any task stored
                            // earlier.
                            if (CamApp.debugEnabled) {
                                dialogRunnable.run();
                            }
                            else {
                                AppLaunchHolder.pendingTask = dialogRunnable;
                            }
                        }
                    }
                    else {
                        // Shakes the agreement row when the box is not checked
                        final ValueAnimator shakeAnimator = dialog.shakeAnimator;
                        if (shakeAnimator != null) {
                            // Cancelling the previous shake first leaves only one animator writing
                            // translationX, so rapid taps do not fight over the row's position.
                            shakeAnimator.cancel();
                        }
                        dialog.shakeAnimator = null;
                        // Nine keyframes alternate zero and the two amplitudes: 0, A, 0, B, 0, A,
                        // 0, B, 0. The row swings out twice on each side and always ends back at
                        // translation 0.
                        final float[] values = new float[9];
                        values[0] = 0.0f;
                        values[1] = ((Number)dialog.amplitudeA.getValue()).floatValue();
                        values[2] = 0.0f;
                        values[3] = ((Number)dialog.amplitudeB.getValue()).floatValue();
                        values[4] = 0.0f;
                        values[5] = ((Number)dialog.amplitudeA.getValue()).floatValue();
                        values[6] = 0.0f;
                        values[7] = ((Number)dialog.amplitudeB.getValue()).floatValue();
                        values[8] = 0.0f;
                        final ValueAnimator ofFloat = ValueAnimator.ofFloat(values);
                        ofFloat.addUpdateListener(animation -> dialog.binding.llAgreement.setTranslationX((Float) animation.getAnimatedValue()));
                        // With evenly spaced keyframes, 500 ms spread over eight segments gives
                        // 62.5 ms per swing.
                        ofFloat.setDuration(500L);
                        ofFloat.start();
                        // Kept on the dialog so the next unticked tap can cancel it.
                        dialog.shakeAnimator = ofFloat;
                    }
                }
                return;
            }
        }
    }
}
