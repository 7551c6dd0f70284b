/*
 * Implements TransitionCallback with empty start, end and cancel handlers, for callers that need a
 * callback but no reaction.
 */
package com.prilaren.camcorder.view;

import transition.TransitionCallback;

/**
 * A {@link TransitionCallback} that does nothing.
 */
public final class EmptyAnimatorListener implements TransitionCallback {
    /**
     * The int argument is ignored.
     */
    public EmptyAnimatorListener(int i) {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onEnd() {
    }

    @Override
    public final void onStart() {
    }
}
