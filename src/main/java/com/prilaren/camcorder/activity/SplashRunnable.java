/*
 * Runs one of two splash-screen steps chosen by action. Action 0 fades the splash content in over
 * 800 ms with an end listener attached. Any other value opens CameraActivity with the splash fade
 * transition and finishes the splash. Both steps do nothing if the activity is finishing or
 * destroyed.
 */
package com.prilaren.camcorder.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.LinearInterpolator;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.databinding.ActivitySplashBinding;

public final class SplashRunnable implements Runnable {
    public final int action;
    public final SplashActivity activity;


    public SplashRunnable(SplashActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void run() {
        switch (action) {
            case 0:
                SplashActivity activity = this.activity;
                if (!activity.isFinishingOrDestroyed()) {
                    ActivitySplashBinding binding = activity.binding;

                    ObjectAnimator animator = ObjectAnimator.ofFloat(binding.splashContent, "alpha", 0.0f, 1.0f);
                    // Added before start, so the end of this fade reaches the activity through the
                    // listener.
                    animator.addListener(new AnimationEndListener(activity, 0));
                    animator.setDuration(800L);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.start();

                }
                break;
            default:
                SplashActivity activity2 = this.activity;
                if (!activity2.isFinishingOrDestroyed()) {
                    activity2.startActivity(new Intent(activity2, CameraActivity.class));
                    // Called right after startActivity, so this launch uses the splash fade
                    // animations instead of the default transition.
                    activity2.overridePendingTransition(R.anim.fade_in_splash, R.anim.fade_out_splash);
                    activity2.finish();
                }
                break;
        }
    }
}
