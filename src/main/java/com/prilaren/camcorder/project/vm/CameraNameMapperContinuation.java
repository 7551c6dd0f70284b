/*
 * Holds the suspended state of a CameraNameMapper emit call and re-enters that call when the
 * coroutine resumes.
 */
package com.prilaren.camcorder.project.vm;

import kotlin.coroutines.Continuation;

public final class CameraNameMapperContinuation extends j7.c_2 {

    int label;

    Object savedValue;

    Object result;

    final CameraNameMapper owner;

    public CameraNameMapperContinuation(final CameraNameMapper cameraNameMapper, final Continuation continuation) {
        super(continuation);
        this.owner = cameraNameMapper;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entering emit, which receives a null value and this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
