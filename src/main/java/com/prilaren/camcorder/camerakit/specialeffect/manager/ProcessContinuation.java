/*
 * Holds the resume state of a suspended SpecialEffectManager.downloadEffect call; on resume it
 * stores the delivered result and calls downloadEffect again with itself.
 */
package com.prilaren.camcorder.camerakit.specialeffect.manager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    final SpecialEffectManager manager;
    int label;
    Object result;
    Object savedValue;

    public ProcessContinuation(SpecialEffectManager specialEffectManager, Continuation<? super ProcessContinuation> continuation) {
        super((Continuation) continuation);
        this.manager = specialEffectManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit of label changes here; the first argument goes in as null and this
        // frame as the continuation.
        this.label |= Integer.MIN_VALUE;
        return this.manager.downloadEffect(null, this);
    }
}
