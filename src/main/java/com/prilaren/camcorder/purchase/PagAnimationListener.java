package com.prilaren.camcorder.purchase;

import org.libpag.PAGView;

/**
 * Completes a waiting coroutine when the PAG animation finishes: end resumes it successfully,
 * cancel goes through j with no cause; other callbacks do nothing.
 */
public final class PagAnimationListener implements PAGView.PAGViewListener {

    public final kotlinx.coroutines.i_2 continuation;

    public PagAnimationListener(kotlinx.coroutines.j_2 cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void onAnimationCancel(PAGView view) {
        ((kotlinx.coroutines.j_2) this.continuation).j(null);
    }

    @Override
    public final void onAnimationEnd(PAGView view) {
        Object result = g7.o_2.constructor_impl(g7.z_2.a);
        this.continuation.resumeWith(result);
    }

    @Override
    public final void onAnimationRepeat(PAGView view) {
    }

    @Override
    public final void onAnimationStart(PAGView view) {
    }

    @Override
    public final void onAnimationUpdate(PAGView view) {
    }
}
