/*
 * Waits for an album animation to finish, then has the album activity return with a project,
 * passing along the start time the listener was built with.
 */
package com.prilaren.camcorder.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * 相册动画结束后，在页面未关闭时回传结果
 */
public final class AlbumAnimationEndListener extends AnimatorListenerAdapter {

    public final AlbumActivity albumActivity;
    public final long startTime;

    public AlbumAnimationEndListener(AlbumActivity activity, long time) {
        albumActivity = activity;
        startTime = time;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        super.onAnimationEnd(animation);
        AlbumActivity activity = albumActivity;
        // Nothing is returned once the activity is already closing.
        if (activity.isClosing()) return;
        albumActivity.returnWithProject(startTime);
    }

}
