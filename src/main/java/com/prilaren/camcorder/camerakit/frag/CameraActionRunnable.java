/*
 * Wraps one of several follow-up actions on a CommonCameraFragment as a Runnable, with an integer
 * kind fixed at construction choosing the action. Kind 0 delegates to the fragment's static panel
 * action. Kind 1 hides the mode-switch controls, marks RECORD active and, unless recording, starts
 * a switch animation that is handed a kind 2 instance carrying the same runnable. Kind 2
 * re-enables the temperature controls, and any other kind releases the small PAG player. Kinds 1
 * onward do nothing once the fragment's view is destroyed, and kind 2 and the default then run the
 * wrapped runnable if it is non-null.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.view.View;
import java.util.ArrayList;

import pag.PagHolderView;

public final class CameraActionRunnable implements Runnable {
    public final int kind;
    public final CommonCameraFragment fragment;
    public final Runnable runnable;

    public CameraActionRunnable(CommonCameraFragment commonCameraFragment, Runnable runnable, int i) {
        this.kind = i;
        this.fragment = commonCameraFragment;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        Runnable runnable = this.runnable;
        CommonCameraFragment commonCameraFragment = this.fragment;
        switch (kind) {
            case 0: {
                CommonCameraFragment.runPanelAction(commonCameraFragment, runnable);
                break;
            }
            case 1: {
                // Posted or animated work can arrive after the view is gone, and touching binding
                // then would reach a destroyed view.
                if (commonCameraFragment.isViewDestroyed()) break;
                commonCameraFragment.binding.ivSwitchMode.setVisibility(View.INVISIBLE);
                commonCameraFragment.binding.ivLiveTag.setVisibility(View.INVISIBLE);
                commonCameraFragment.binding.tvSwitchMode.setVisibility(View.INVISIBLE);
                commonCameraFragment.binding.tvTrial.setVisibility(4);
                commonCameraFragment.binding.ivModeIndicator.setVisibility(View.INVISIBLE);
                commonCameraFragment.binding.modeTipLayout.setVisibility(View.GONE);
                // activeMode is set even when a recording is in progress; only the animation is
                // skipped in that case.
                commonCameraFragment.activeMode = PanelMode.RECORD;
                if (commonCameraFragment.getRecordVM().isRecording()) break;
                // The chained kind 2 instance passes the caller's runnable on, so it runs only
                // when that instance runs, after the temperature controls are re-enabled.
                commonCameraFragment.startSwitchAnimation(new ArrayList[]{commonCameraFragment.getRecordItems(), (ArrayList) commonCameraFragment.lazyLayoutCache.getValue()}, new CameraPanelRunnable(commonCameraFragment, 24), new CameraActionRunnable(commonCameraFragment, runnable, 2));
                break;
            }
            case 2: {
                if (commonCameraFragment.isViewDestroyed()) break;
                commonCameraFragment.binding.ivTemperature.setEnabled(true);
                commonCameraFragment.binding.temperatureSeekbar.setEnabled(true);
                if (runnable == null) break;
                runnable.run();
                break;
            }
            default: {
                if (commonCameraFragment.isViewDestroyed()) break;
                PagHolderView pagPlayer = commonCameraFragment.pagSmall;
                if (pagPlayer != null) {
                    pagPlayer.release();
                }
                // The field is cleared even when it was already null, and the container is emptied
                // so no player view stays in it.
                commonCameraFragment.pagSmall = null;
                commonCameraFragment.binding.pagContainer.removeAllViews();
                commonCameraFragment.binding.pagMask.setVisibility(View.INVISIBLE);
                if (runnable == null) break;
                runnable.run();
                break;
            }
        }
    }
}
