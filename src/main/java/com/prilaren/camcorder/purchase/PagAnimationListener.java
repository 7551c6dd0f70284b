package com.prilaren.camcorder.purchase;

import org.libpag.PAGView;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Completes a waiting coroutine when the PAG animation finishes: end resumes it successfully,
 * cancel cancels it with no cause; other callbacks do nothing.
 */
public final class PagAnimationListener implements PAGView.PAGViewListener {

    public final CancellableContinuation continuation;

    public PagAnimationListener(CancellableContinuation cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void onAnimationCancel(PAGView view) {
        this.continuation.cancel(null);
    }

    @Override
    public final void onAnimationEnd(PAGView view) {
        this.continuation.resumeWith(Unit.INSTANCE);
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
