/*
 * Routes clicks on the common camera screen to the fragment, with a case index fixed at
 * construction choosing the action. Index 0 cycles the aspect ratio. Indices 1 and 2 open and
 * close the countdown panel. Indices 3 to 7 pick a countdown value, and any other index toggles
 * the flash. The ratio, panel and flash cases first pass a shared click guard with a 500 or 300 ms
 * window; the countdown choices call the fragment at once. All state lives in the fragment and its
 * view models, and the listener keeps only the index and the fragment.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.view.View;

import com.prilaren.camcorder.camerakit.view.CameraPreviewView;
import com.prilaren.camcorder.camerakit.vm.CameraVM;
import com.prilaren.camcorder.model.camera.CameraRatioItem;

import java.util.List;

public final class CameraFragmentClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: values 0 to 7 have their own branches, and any other value
     * falls to the flash toggle.
     */
    public final int caseIndex;
    public final CommonCameraFragment fragment;

    public CameraFragmentClickListener(CommonCameraFragment commonCameraFragment, int i) {
        this.caseIndex = i;
        this.fragment = commonCameraFragment;
    }

    @Override
    public final void onClick(View view) {
        retrofit2.ClickGuard clickGuard = retrofit2.ClickGuard.INSTANCE;
        int rotation = 0;
        CommonCameraFragment fragment = this.fragment;
        switch (this.caseIndex) {
            case 0: {
                int modeFlag = CommonCameraFragment.MODE_FLAG;
                // The tap must pass both the guard and shouldBlockClick before it is logged, so
                // blocked taps are not logged.
                if (!clickGuard.isFastClick(500L)) {
                    if (!fragment.shouldBlockClick(view)) {
                        com.bumptech.glide.Analytics.logHome("\u9996\u9875_\u6bd4\u4f8b");
                        // When ratio switching is disabled, the tap is logged but the selection
                        // does not change.
                        if (!fragment.cameraVM().ratioSwitchDisabled.getValue()) {
                            List ratios = (List) fragment.cameraVM().ratioItems.getValue();
                            // Steps cyclically through the ratio list: with 3 ratios and current
                            // index 2, next is (2 + 1) % 3 = 0. An empty list makes the modulus
                            // throw ArithmeticException.
                            int next = (((Number) fragment.cameraVM().ratioIndex.getValue()).intValue() + 1) % ratios.size();
                            CameraRatioItem item = (CameraRatioItem) ratios.get(next);
                            // A landscape ratio is skipped while the capture is rotated sideways
                            if ((float) item.getW() / item.getH() > 1.0F) {
                                // The display rotation is pushed to the view before the capture
                                // rotation is read back, so the check below uses the current
                                // orientation. With no view, rotation stays 0 and nothing is
                                // skipped.
                                CameraPreviewView cameraView = fragment.cameraView;
                                if (cameraView != null) {
                                    cameraView.setDisplayRotation(fragment.displayRotation);
                                }
                                CameraPreviewView cameraView1 = fragment.cameraView;
                                if (cameraView1 != null) {
                                    rotation = cameraView1.getCaptureDisplayRotation();
                                }
                                // A 16:9 item gives 16 / 9 ≈ 1.78 > 1. With capture rotation 90 or
                                // 270, the index moves one more step, so in a 3-item list a step
                                // from 0 lands on 2 instead of 1. Only one extra step is taken,
                                // even if that item is also landscape.
                                if (rotation == 90 || rotation == 270) {
                                    next++;
                                    next %= ratios.size();
                                }
                            }
                            // The previous ratio is read before selectRatio changes the selection,
                            // so notifyRatioChanged receives the old value.
                            CameraRatioItem previous = fragment.cameraVM().currentRatio();
                            fragment.cameraVM().selectRatio(next);
                            CameraVM.notifyRatioChanged(fragment.cameraVM(), previous, 2);
                        }
                    }
                }
                return;
            }
            case 1: {
                int modeFlag = CommonCameraFragment.MODE_FLAG;
                if (!clickGuard.isFastClick(500L)) {
                    com.bumptech.glide.Analytics.logHome("\u9996\u9875_\u5012\u8ba1\u65f6");
                    // Only opens the countdown panel; the duration itself is chosen through cases
                    // 3 to 7.
                    fragment.getRecordStateVM().delayPanelVisible.setValue(Boolean.TRUE);
                }
                return;
            }
            case 2: {
                int modeFlag = CommonCameraFragment.MODE_FLAG;
                if (!clickGuard.isFastClick(500L)) {
                    fragment.getRecordStateVM().delayPanelVisible.setValue(Boolean.FALSE);
                }
                return;
            }
            case 3: {
                int modeFlag = CommonCameraFragment.MODE_FLAG;
                // Cases 3 to 7 pass countdown values 0, 2, 3, 5 and 10 with no click guard, so
                // every tap reaches onCountdownSelected.
                fragment.onCountdownSelected(0);
                return;
            }
            case 4: {
                int modeFlag = CommonCameraFragment.MODE_FLAG;
                fragment.onCountdownSelected(2);
                return;
            }
            case 5: {
                int modeFlag = CommonCameraFragment.MODE_FLAG;
                fragment.onCountdownSelected(3);
                return;
            }
            case 6: {
                int modeFlag = CommonCameraFragment.MODE_FLAG;
                fragment.onCountdownSelected(5);
                return;
            }
            case 7: {
                int modeFlag = CommonCameraFragment.MODE_FLAG;
                fragment.onCountdownSelected(10);
                return;
            }
            default: {
                int modeFlag = CommonCameraFragment.MODE_FLAG;
                // Flash uses a shorter 300 ms guard window. The analytics event is picked from
                // isStatusActive before toggleFlash runs, so it reflects the state at the moment
                // of the tap.
                if (!clickGuard.isFastClick(300L)) {
                    if (!fragment.shouldBlockClick(view)) {
                        if (fragment.getRecordStateVM().isStatusActive()) {
                            com.bumptech.glide.Analytics.logHome("\u9996\u9875_\u5f00\u5f55_\u95ea\u5149_\u5173");
                        } else {
                            com.bumptech.glide.Analytics.logHome("\u9996\u9875_\u5f00\u5f55_\u95ea\u5149_\u5f00");
                        }
                        fragment.toggleFlash();
                    }
                }
                return;
            }
        }
    }
}
