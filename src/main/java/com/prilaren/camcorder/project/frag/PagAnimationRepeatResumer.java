/*
 * Lets a coroutine wait for one loop of a PAG animation: the repeat callback resumes the stored
 * continuation, and the other callbacks do nothing.
 */
package com.prilaren.camcorder.project.frag;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.libpag.PAGView;

public final class PagAnimationRepeatResumer implements PAGView.PAGViewListener {

    public final Continuation continuation;

    public PagAnimationRepeatResumer(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onAnimationRepeat(PAGView view) {
        Object obj = Unit.INSTANCE;
        // The coroutine is resumed with Unit each time the animation starts another loop, so only
        // the first repeat should reach a waiting coroutine.
        continuation.resumeWith(obj);
    }

    @Override
    public final void onAnimationCancel(PAGView view) {
    }

    @Override
    public final void onAnimationEnd(PAGView view) {
    }

    @Override
    public final void onAnimationStart(PAGView view) {
    }

    @Override
    public final void onAnimationUpdate(PAGView view) {
    }
}
