/*
 * Second suspension frame for MetadataPathCollector.emit, keeping the owner, a saved value, the
 * state label and the resumed result.
 */
package com.prilaren.camcorder.edit.vm;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StreamEmitContinuation extends ContinuationImpl {
    Object savedValue;
    final MetadataPathCollector owner;
    int label;
    Object result;

    public StreamEmitContinuation(MetadataPathCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as being resumed before emit is re-entered.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
