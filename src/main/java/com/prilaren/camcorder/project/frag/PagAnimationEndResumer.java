/*
 * Lets a coroutine wait for a PAG animation to finish: the end callback resumes the stored
 * continuation, and the other callbacks do nothing.
 */
package com.prilaren.camcorder.project.frag;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.libpag.PAGView;

public final class PagAnimationEndResumer implements PAGView.PAGViewListener {

    public final Continuation continuation;

    public PagAnimationEndResumer(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onAnimationEnd(PAGView view) {
        Object obj = Unit.INSTANCE;
        // The coroutine is resumed with Unit, so the waiting code gets no value back. Each end
        // event calls this again.
        continuation.resumeWith(obj);
    }

    @Override
    public final void onAnimationCancel(PAGView view) {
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
