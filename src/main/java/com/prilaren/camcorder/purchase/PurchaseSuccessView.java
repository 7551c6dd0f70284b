/*
 * View that plays an unlock animation: playAndWait fades the view in, plays a PAG file and
 * suspends the caller until that animation ends or is cancelled, while hide pauses the animation
 * and fades the view out. Both fades animate this view's alpha over 300 ms.
 */
package com.prilaren.camcorder.purchase;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;


import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.activity.AnimationEndListener;
import com.prilaren.camcorder.databinding.ViewCameraUnlockedBinding;
import com.prilaren.camcorder.project.frag.AnalyticsEvent;

import org.libpag.PAGView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class PurchaseSuccessView extends SuccessAnimationView {

    public static final int $stable = 0;

    public final ViewCameraUnlockedBinding binding;

    public PurchaseSuccessView(final Context context) {
        super(context, null, 0);
        // Inflated without attaching, then added by hand so the binding can bind the returned
        // view.
        final View inflate = LayoutInflater.from(context).inflate(R.layout.view_camera_unlocked, this, false);
        this.addView(inflate);
        this.binding = ViewCameraUnlockedBinding.bind(inflate);
        // Posted to the hint view's queue so it runs after the current message rather than inside
        // the constructor.
        this.binding.hint.post(new AnalyticsEvent(this, 2));
    }


    public final void hide() {
        this.binding.pag.pause();
        final ObjectAnimator animatorHide = ObjectAnimator.ofFloat(this, "alpha", new float[] { 1.0f, 0.0f });
        animatorHide.setDuration(300L);
        // The end listener runs once the 300 ms fade to 0 finishes.
        animatorHide.addListener(new AnimationEndListener(this, 1));
        animatorHide.start();
    }


    public final Object playAndWait(final Continuation continuation) {
        final CancellableContinuationImpl cancellableContinuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        // Makes the continuation respond to cancellation of the calling coroutine.
        cancellableContinuation.initCancellability();
        final ViewCameraUnlockedBinding binding = this.binding;
        binding.pag.setPath("assets://" + "pag/a/a.pag");
        // The listener resumes this continuation on animation end and cancels it on animation
        // cancel.
        final PagAnimationListener listener = new PagAnimationListener(cancellableContinuation);
        final PAGView pag = binding.pag;
        pag.addListener(listener);
        final ObjectAnimator animatorShow = ObjectAnimator.ofFloat(this, "alpha", new float[] { 0.0f, 1.0f });
        animatorShow.setDuration(300L);
        animatorShow.start();
        pag.play();
        // Scheduled 2000 ms after play starts, independent of when the animation ends.
        binding.hintAnim.postDelayed(new com.bumptech.glide.TargetTask(this, 6), 2000L);
        // Yields the suspension marker if the animation has not finished yet; otherwise the call
        // returns Unit at once.
        final Object result = cancellableContinuation.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
