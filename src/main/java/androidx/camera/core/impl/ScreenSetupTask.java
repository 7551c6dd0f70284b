/*
 * Runs one deferred UI or setup action on target, chosen by kind. The cases are 15, 16 and 27, and
 * every other value falls to the default branch. Each branch casts target to the type it needs, so
 * a kind paired with the wrong target throws ClassCastException when run executes. Case 27
 * requests a face detector asynchronously and sets the pass's ready flag under its lock.
 */
package androidx.camera.core.impl;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.prilaren.camcorder.activity.EditActivity;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.preview.BaseCameraDetailFragment;
import com.prilaren.camcorder.setting.RoundedOutlineProvider;

import app.render2.FaceDetectPass;
import app.render2.FaceDetectorListener;

/**
 * Runs one of the app's deferred actions on target; kind selects which one.
 */
public final class ScreenSetupTask implements Runnable {
    public final int kind;
    public final Object target;

    public ScreenSetupTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 15: {
                // Once laid out, the edit screen's top bar moves below a display cutout.
                View top = ((EditActivity) this.target).binding.editTopContainer;
                WindowInsets insets = top.getRootWindowInsets();
                // getDisplayCutout exists only from API 28, and root insets are null while the
                // view is detached; in either case the margin is left unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null && top.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) top.getLayoutParams();
                        // The margin is replaced rather than added to: a top cutout with an 80 px
                        // safe inset gives topMargin 80, and any margin from the layout is
                        // discarded.
                        params.topMargin = cutout.getSafeInsetTop();
                        // Setting the params again makes the view lay out with the new margin.
                        top.setLayoutParams(params);
                    }
                }
                return;
            }
            case 16:
                // After a camera error the camera screen is built again.
                ((CameraActivity) this.target).refreshCamera();
                return;
            case 27: {
                FaceDetectPass pass = (FaceDetectPass) this.target;
                FaceDetector.FaceDetectorCreateConfig config = new FaceDetector.FaceDetectorCreateConfig();
                config.mode = pass.detectMode;
                // Creation is asynchronous; the listener receives the detector later, on behalf of
                // the pass.
                FaceDetector.createInstanceAsync(com.prilaren.camcorder.CamApp.getAppContext(), config, new FaceDetectorListener(pass));
                // Writing the flag under pass.lock makes it visible to code that reads it under
                // the same lock.
                synchronized (pass.lock) {
                    pass.detectorReady = true;
                }
                return;
            }
            // Kind 28 and any other value not handled above land here.
            default: {
                // 28: the use button of the camera detail screen gets round ends.
                View useBg = ((BaseCameraDetailFragment) this.target).binding.useBg;
                useBg.setOutlineProvider(new RoundedOutlineProvider());
                // The outline only clips the view once clipToOutline is enabled.
                useBg.setClipToOutline(true);
                return;
            }
        }
    }
}
