/*
 * Holds the suspended state of MappedFrameFlow.emit. invokeSuspend stores the resumed value in
 * result, sets label's sign bit, and calls emit again with a null value and this continuation, so
 * the value reaches emit through result.
 */
package com.prilaren.camcorder.camerakit.frame.manager;

import kotlin.coroutines.Continuation;

public final class FlowEmitContinuation extends coroutine.ContinuationImpl {
    Object L$0;
    int label;
    Object result;
    final MappedFrameFlow this$0;

    public FlowEmitContinuation(MappedFrameFlow mappedFrameFlow, Continuation continuation) {
        super(continuation);
        this.this$0 = mappedFrameFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
