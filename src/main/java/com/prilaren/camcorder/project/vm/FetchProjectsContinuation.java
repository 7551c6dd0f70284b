/*
 * Holds the suspended state of a ProjectVM fetchProjects call and re-enters that method when the
 * coroutine resumes.
 */
package com.prilaren.camcorder.project.vm;

import kotlin.coroutines.Continuation;

public final class FetchProjectsContinuation extends j7.c_2 {

    int label;

    Object savedValue;

    Object result;

    final ProjectVM owner;

    public FetchProjectsContinuation(final ProjectVM projectVM, final Continuation<? super FetchProjectsContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = projectVM;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of label, then fetchProjects is called again with a null first
        // argument and this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchProjects(null, this);
    }
}
