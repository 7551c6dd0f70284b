/*
 * Holds the suspended state of FrameManager.downloadFrameData. On resume, invokeSuspend keeps the
 * incoming value in result, sets label's sign bit, and re-enters downloadFrameData with a null
 * argument and this same continuation.
 */
package com.prilaren.camcorder.camerakit.frame.manager;

import kotlin.coroutines.Continuation;

public final class FrameManagerContinuation extends coroutine.ContinuationImpl {
    Object L$0;
    int label;
    Object result;
    final FrameManager this$0;

    public FrameManagerContinuation(FrameManager frameManager, Continuation<? super FrameManagerContinuation> frameManagerContinuation) {
        super((Continuation) frameManagerContinuation);
        this.this$0 = frameManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.downloadFrameData(null, this);
    }
}
