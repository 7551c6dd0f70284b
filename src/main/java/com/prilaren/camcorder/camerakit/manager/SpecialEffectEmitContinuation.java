/*
 * Holds one suspended emit call on a MapEmitCollector: its step label, resumed result and a saved
 * value. On resumption it re-enters emit with null and itself.
 */
package com.prilaren.camcorder.camerakit.manager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SpecialEffectEmitContinuation extends ContinuationImpl {
    final MapEmitCollector owner;
    int label;
    Object result;
    Object savedValue;

    public SpecialEffectEmitContinuation(MapEmitCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, and the lower step bits are kept.
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
