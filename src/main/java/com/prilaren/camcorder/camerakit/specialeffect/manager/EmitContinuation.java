/*
 * Holds the resume state of a suspended FilteringFlowCollector.emit call and, when the coroutine
 * resumes, re-enters emit with itself as the continuation.
 */
package com.prilaren.camcorder.camerakit.specialeffect.manager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    final FilteringFlowCollector collector;
    int label;
    Object result;
    Object savedValue;

    public EmitContinuation(FilteringFlowCollector outer, Continuation _continuation) {
        super(_continuation);
        this.collector = outer;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while keeping its lower bits, then hands this frame back to
        // emit with a null value argument.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
