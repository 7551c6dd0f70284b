/*
 * Holds the suspended state of a ProjectIdArrayMapper emit call and re-enters that call when the
 * coroutine resumes.
 */
package com.prilaren.camcorder.project.vm;

import kotlin.coroutines.Continuation;

public final class ProjectIdArrayMapperContinuation extends j7.c_2 {

    int label;

    Object savedValue;

    Object result;

    final ProjectIdArrayMapper owner;

    public ProjectIdArrayMapperContinuation(final ProjectIdArrayMapper projectIdArrayMapper, final Continuation continuation) {
        super(continuation);
        this.owner = projectIdArrayMapper;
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
