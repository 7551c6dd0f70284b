/*
 * Holds the suspended state of ProCameraFallbackCollector.emit. On resume it stores the result and
 * sets label's sign bit to mark a re-entry with this continuation. It then calls emit again with a
 * null value, the real value having been kept in spilledValue.
 */
package com.prilaren.camcorder.camerakit.vm;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectorEmitContinuation extends ContinuationImpl {
    Object result;
    int label;
    final ProCameraFallbackCollector collector;
    Object spilledValue;

    public CollectorEmitContinuation(ProCameraFallbackCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
