/*
 * Holds the suspended state of a FrameIdMapper emit call and re-enters it on resumption.
 */
package com.prilaren.camcorder.project.vm;

import kotlin.coroutines.Continuation;

public final class FrameIdMapperContinuation extends j7.c_2 {

    int label;

    Object savedValue;

    Object result;

    final FrameIdMapper owner;

    public FrameIdMapperContinuation(final FrameIdMapper frameIdMapper, final Continuation continuation) {
        super(continuation);
        this.owner = frameIdMapper;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of label before emit is called again with a null value and this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
