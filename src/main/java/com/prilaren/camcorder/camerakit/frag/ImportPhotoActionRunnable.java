/*
 * Runs one step of the photo capture flow for ImportPhotoCameraFragment, chosen by caseId. Case 0
 * checks free external storage and, if there is enough, hands the camera view a new instance with
 * case 1 together with the countdown delay. Case 1 updates the shutter UI, flashes a dimming mask
 * and starts ImageCapture.takePicture with a consumer that holds the fragment and callback. Case 2
 * releases the shutter animation before running callback, and every other caseId clears the
 * capture result, runs callback and turns off the loading flag. The same callback is passed along
 * from step to step.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import androidx.camera.core.ImageCapture;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.camerakit.view.CameraPreviewView;
import com.prilaren.camcorder.camerakit.view.TakePhotoCallback;
import com.prilaren.camcorder.view.toast.ToastVM;
import com.prilaren.utils.ThreadUtil;

import java.io.File;

import pag.PagHolderView;

public final class ImportPhotoActionRunnable implements Runnable {

    public final ImportPhotoCameraFragment fragment;
    public final Runnable callback;
    /**
     * Selects the branch in run(): 0, 1 and 2 have their own cases, and any other value falls to
     * the default.
     */
    public final int caseId;

    public ImportPhotoActionRunnable(ImportPhotoCameraFragment fragment, Runnable callback, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Runnable callback = this.callback;
        ImportPhotoCameraFragment fragment = this.fragment;
        int caseId = this.caseId;
        switch (caseId) {
            case 0: {
                // Free bytes on external storage; if it cannot be read, the check is skipped
                long availableBytes;
                try {
                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    StatFs fs = new StatFs(externalStorageDirectory.getPath());
                    // Block size times free blocks gives bytes, e.g. 4096 × 50,000 = 204,800,000
                    // bytes, about 0.19 GiB.
                    availableBytes = fs.getBlockSizeLong() * fs.getAvailableBlocksLong();
                } catch (Exception e) {
                    e.printStackTrace();
                    availableBytes = Long.MAX_VALUE;
                }
                // A photo needs more than 0.15 GB of free space
                if (!(availableBytes * 1.0F / 1073741824 > 0.15F)) {
                    // Reached when free space is at most 0.15 GiB, e.g. 100,000,000 bytes gives
                    // about 0.093, so only a toast is shown and no capture starts.
                    ToastVM.showMessage(fragment.getToastViewModel(),
                            CamApp.getAppContext().getString(R.string.not_enough_memory));
                } else if (!fragment.isViewDestroyed()) {
                    CameraPreviewView cameraController = fragment.cameraView;
                    if (cameraController != null) {
                        // The delay is read as a Number so any boxed numeric type works, and the
                        // case-1 instance reuses this fragment and callback.
                        cameraController.capture(
                                ((Number) fragment.getRecordStateVM().delaySeconds.getValue()).intValue(),
                                new ImportPhotoActionRunnable(fragment, callback, 1));
                    }
                }
                return;
            }
            case 1: {
                // Cases 1 and 2 check isViewDestroyed before touching binding; the default case
                // does not.
                if (!fragment.isViewDestroyed()) {
                    fragment.onCaptureDone();
                    if (fragment.getRecordStateVM().isCountDownEnabled()) {
                        // In high-performance mode the PAG animation plays, otherwise the shutter
                        // button just shows its pressed drawable.
                        if (com.bumptech.glide.Analytics.isHighPerformance()) {
                            PagHolderView animPlayer = fragment.obtainAnimPlayer();
                            if (animPlayer != null) {
                                animPlayer.play();
                            }
                        } else {
                            fragment.binding.ivCaptureShutter.setImageResource(R.drawable.selector_btn_shoot_pic_press);
                        }
                    }
                    fragment.updateCaptureState();
                    ThreadUtil.runOnMain(new ImportPhotoCameraUiTask(fragment, 14));
                    ValueAnimator captureAnimator = fragment.captureAnimator;
                    // Cancelling first makes the flash animation restart from its beginning even
                    // if it is still running.
                    captureAnimator.cancel();
                    captureAnimator.start();
                    int maskColor = Color.parseColor("#66000000");
                    fragment.binding.ivCaptureMask.setColor(maskColor);
                    View captureMask = fragment.binding.ivCaptureMask;
                    captureMask.setVisibility(View.VISIBLE);
                    // UI task 15 is scheduled on the mask view 166 ms after the mask is shown.
                    fragment.binding.ivCaptureMask.postDelayed(new ImportPhotoCameraUiTask(fragment, 15), 166L);
                    CameraPreviewView cameraController = fragment.cameraView;
                    if (cameraController != null) {
                        androidx.camera.core.internal.ImportPhotoCaptureConsumer onCaptured =
                                new androidx.camera.core.internal.ImportPhotoCaptureConsumer(1, fragment, callback);
                        int targetRotation = cameraController.getCaptureDisplayRotation();
                        ImageCapture imageCapture = cameraController.imageCapture;
                        // If imageCapture is null no picture is taken, and onCaptured, which holds
                        // callback, is never handed to the camera.
                        if (imageCapture != null) {
                            TakePhotoCallback captureCallback =
                                    new TakePhotoCallback(onCaptured, cameraController, targetRotation);
                            imageCapture.takePicture(cameraController.cameraExecutor, captureCallback);
                        }
                    }
                }
                return;
            }
            case 2: {
                if (!fragment.isViewDestroyed()) {
                    PagHolderView animPlayer = fragment.animPlayer;
                    if (animPlayer != null) {
                        animPlayer.release();
                    }
                    // The field is cleared after release so the released player is not reached
                    // through it again.
                    fragment.animPlayer = null;
                    fragment.binding.flAnimContainer.removeAllViews();
                    fragment.binding.ivShutterAnim.setVisibility(View.INVISIBLE);
                    if (callback != null) {
                        callback.run();
                    }
                }
                return;
            }
            default: {
                // Resetting the result and then clearing isLoading after callback returns the
                // fragment to its idle state even if the view is gone.
                fragment.setCaptureResult(null);
                if (callback != null) {
                    callback.run();
                }
                fragment.getCameraVM().isLoading.setValue(false);
                return;
            }
        }
    }
}
