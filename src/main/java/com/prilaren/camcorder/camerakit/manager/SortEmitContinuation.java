/*
 * Holds one suspended emit call on a CameraListMapFlow: its step label, resumed result and a saved
 * value. On resumption it re-enters emit with null and itself.
 */
package com.prilaren.camcorder.camerakit.manager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SortEmitContinuation extends ContinuationImpl {
    final CameraListMapFlow owner;
    int label;
    Object result;
    Object savedValue;

    public SortEmitContinuation(CameraListMapFlow cameraListMapFlow, Continuation continuation) {
        super(continuation);
        this.owner = cameraListMapFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, and the lower step bits are kept.
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
