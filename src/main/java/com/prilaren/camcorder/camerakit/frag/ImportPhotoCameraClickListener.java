/*
 * Handles taps on the import-photo camera screen, with one listener class serving several buttons
 * through the index given at construction. Index 0 steps the aspect ratio to the next entry of the
 * camera view model's list, indices 1 and 2 set the record-state flag to true and false, and
 * indices 3 to 6 and any other value set the countdown timer to 0, 2, 3, 5 or 10 seconds. All
 * branches change state only through the held fragment and its view models.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.util.Log;
import android.view.View;

import com.prilaren.camcorder.camerakit.view.CameraPreviewView;
import com.prilaren.camcorder.camerakit.vm.CameraVM;
import com.prilaren.camcorder.model.camera.CameraRatioItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ImportPhotoCameraClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick and is fixed for each button when the listener is created.
     */
    public final int index;
    public final ImportPhotoCameraFragment fragment;

    public ImportPhotoCameraClickListener(ImportPhotoCameraFragment importPhotoCameraFragment, int i) {
        this.index = i;
        this.fragment = importPhotoCameraFragment;
    }

    @Override
    public final void onClick(View view) {
        int captureDisplayRotation = 0;
        switch (this.index) {
            case 0:
                int ratioRequestId = ImportPhotoCameraFragment.requestId;
                ImportPhotoCameraFragment importPhotoCameraFragment = this.fragment;
                Intrinsics.checkNotNullParameter(importPhotoCameraFragment, "this$0");
                Log.e("TAG", "initRatioView: clicked");
                // The fast-click guard runs before handleViewClick and the analytics call, so a
                // rejected tap changes nothing, though the log line above it still runs on every
                // tap.
                if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
                    return;
                }

                Intrinsics.checkNotNull(view);
                // When the fragment's handleViewClick returns true, the tap is consumed and the
                // ratio stays as it is.
                if (importPhotoCameraFragment.handleViewClick(view)) {
                    return;
                }
                com.bumptech.glide.Analytics.logSlide("slide_拍摄_比例");
                List availableRatios = (List) importPhotoCameraFragment.getCameraVM().availableRatios.getValue();
                // The next index wraps with modulo: with 3 ratios and index 2 selected, (2 + 1) %
                // 3 = 0. The list must not be empty, since % 0 throws ArithmeticException.
                int nextIndex = (((Number) importPhotoCameraFragment.getCameraVM().selectedRatioIndex.getValue()).intValue() + 1) % availableRatios.size();
                CameraRatioItem cameraRatioItem = (CameraRatioItem) availableRatios.get(nextIndex);
                // A ratio counts as landscape only when width/height is above 1 in float division:
                // 16:9 gives about 1.78 and qualifies, while 1:1 gives exactly 1 and does not.
                boolean isLandscape = (((float) cameraRatioItem.getW()) / cameraRatioItem.getH()) > 1.0f;
                if (isLandscape) {
                    // The preview is given the fragment's displayRotation before its capture
                    // rotation is read. If cameraView is null, captureDisplayRotation stays 0 and
                    // no skip follows.
                    CameraPreviewView cameraPreviewView = importPhotoCameraFragment.cameraView;
                    if (cameraPreviewView != null) {
                        cameraPreviewView.setDisplayRotation(importPhotoCameraFragment.displayRotation);
                    }
                    CameraPreviewView cameraPreviewView2 = importPhotoCameraFragment.cameraView;
                    if (cameraPreviewView2 != null) {
                        captureDisplayRotation = cameraPreviewView2.getCaptureDisplayRotation();
                    }
                    // A sideways capture skips the landscape ratio
                    if (captureDisplayRotation == 90 || captureDisplayRotation == 270) {
                        // The skip moves one further with the same wrap, so index 2 of 3 becomes
                        // 0. The entry it lands on is not tested again.
                        nextIndex++;
                        nextIndex %= availableRatios.size();
                    }
                }
                // selectedRatio is read before saveLastRatio stores nextIndex, and
                // notifyRatioChanged receives that earlier value together with the argument 2.
                CameraRatioItem selectedRatio = importPhotoCameraFragment.getCameraVM().getSelectedRatio();
                importPhotoCameraFragment.getCameraVM().saveLastRatio(nextIndex);
                CameraVM.notifyRatioChanged(importPhotoCameraFragment.getCameraVM(), selectedRatio, 2);
                return;
            case 1:
                int countdownRequestId = ImportPhotoCameraFragment.requestId;
                ImportPhotoCameraFragment importPhotoCameraFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(importPhotoCameraFragment2, "this$0");
                if (!retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
                    com.bumptech.glide.Analytics.logSlide("slide_拍摄_倒计时");
                    // Index 1 sets recordState to true and index 2 below sets it to false, each
                    // behind the same fast-click guard. The timer buttons have no guard.
                    importPhotoCameraFragment2.getRecordStateVM().recordState.setValue(Boolean.TRUE);
                    return;
                }
                return;
            case 2:
                int cancelRequestId = ImportPhotoCameraFragment.requestId;
                ImportPhotoCameraFragment importPhotoCameraFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(importPhotoCameraFragment3, "this$0");
                if (!retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
                    importPhotoCameraFragment3.getRecordStateVM().recordState.setValue(Boolean.FALSE);
                    return;
                }
                return;
            case 3:
                int timer0RequestId = ImportPhotoCameraFragment.requestId;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.setTimerSeconds(0);
                return;
            case 4:
                int timer2RequestId = ImportPhotoCameraFragment.requestId;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.setTimerSeconds(2);
                return;
            case 5:
                int timer3RequestId = ImportPhotoCameraFragment.requestId;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.setTimerSeconds(3);
                return;
            case 6:
                int timer5RequestId = ImportPhotoCameraFragment.requestId;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.setTimerSeconds(5);
                return;
            // Any index outside 0 to 6 lands here and picks 10 seconds.
            default:
                int timer10RequestId = ImportPhotoCameraFragment.requestId;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.setTimerSeconds(10);
                return;
        }
    }
}
