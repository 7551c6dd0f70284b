package com.prilaren.camcorder.purchase;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.activity.AnimationEndListener;
import com.prilaren.camcorder.databinding.ViewCameraUnlockedBinding;
import com.prilaren.camcorder.project.frag.AnalyticsEvent;
import com.prilaren.camcorder.util.cslhelper.AlphaGroup;
import com.prilaren.camcorder.view.textview.GradientTextView;

import org.libpag.PAGView;

public final class PurchaseSuccessView extends FrameLayout {

    public static final int $stable = 0;

    public final ViewCameraUnlockedBinding binding;

    public PurchaseSuccessView(final Context context) {
        super(context, null, 0);
        // Inflated without attaching, then added explicitly, so the inflated root becomes this
        // layout's single child.
        final View inflate = LayoutInflater.from(context).inflate(R.layout.view_camera_unlocked, this, false);
        this.addView(inflate);
        // Tracks the id of the view being looked up, so a missing one can be reported by name.
        int id = R.id.hint;
        final GradientTextView hint = (GradientTextView) ViewBindings.findChildViewById(inflate, R.id.hint);
        if (hint != null) {
            id = R.id.hint_anim;
            final AlphaGroup hintAnim = (AlphaGroup) ViewBindings.findChildViewById(inflate, R.id.hint_anim);
            if (hintAnim != null) {
                id = R.id.hint_left;
                // hint_left and hint_right are only checked to exist; the binding does not keep
                // them.
                if ((ImageView) ViewBindings.findChildViewById(inflate, R.id.hint_left) != null) {
                    id = R.id.hint_right;
                    if ((ImageView) ViewBindings.findChildViewById(inflate, R.id.hint_right) != null) {
                        id = R.id.pag;
                        final PAGView pagView = (PAGView) ViewBindings.findChildViewById(inflate, R.id.pag);
                        if (pagView != null) {
                            this.binding = new ViewCameraUnlockedBinding((ConstraintLayout) inflate, hint, hintAnim, pagView);
                            // Posted so it runs on a later pass of the main thread, not inside the
                            // constructor.
                            hint.post(new AnalyticsEvent(this, 2));
                            return;
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; id then holds the first missing view, reported by
        // resource name.
        final String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    /**
     * Stops the animation and fades the view out over 300 ms; the end listener handles what
     * follows.
     */
    public final void hide() {
        this.binding.pag.pause();
        final ObjectAnimator animatorHide = ObjectAnimator.ofFloat(this, "alpha", new float[] { 1.0f, 0.0f });
        animatorHide.setDuration(300L);
        animatorHide.addListener(new AnimationEndListener(this, 1));
        animatorHide.start();
    }


    /**
     * Shows the view, plays the PAG animation and suspends until the listener reports its end or
     * cancellation.
     */
    public final Object playAndWait(final j7.c_2 continuation) {
        final kotlinx.coroutines.j_2 cancellableContinuation = new kotlinx.coroutines.j_2(1, i7.a_2.v(continuation));
        cancellableContinuation.o();
        final ViewCameraUnlockedBinding binding = this.binding;
        binding.pag.setPath("assets://" + "pag/a/a.pag");
        final PagAnimationListener listener = new PagAnimationListener(cancellableContinuation);
        final PAGView pag = binding.pag;
        pag.addListener(listener);
        final ObjectAnimator animatorShow = ObjectAnimator.ofFloat(this, "alpha", new float[] { 0.0f, 1.0f });
        animatorShow.setDuration(300L);
        animatorShow.start();
        // Listener is attached before play so an immediate end cannot be missed.
        pag.play();
        // Hint runnable fires 2 s after playback starts, whatever the animation's length.
        binding.hintAnim.postDelayed(new com.bumptech.glide.r_2(this, 6), 2000L);
        final Object result = cancellableContinuation.n();
        // Returns the suspension marker while the animation runs, otherwise the completion value.
        if (result == kotlin.coroutines.intrinsics.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return g7.z_2.a;
    }
}
