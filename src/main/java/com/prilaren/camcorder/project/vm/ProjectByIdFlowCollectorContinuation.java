/*
 * Holds the suspended state of a ProjectByIdFlowCollector emit call and re-enters that call when
 * the coroutine resumes.
 */
package com.prilaren.camcorder.project.vm;

import kotlin.coroutines.Continuation;

public final class ProjectByIdFlowCollectorContinuation extends j7.c_2 {

    int label;

    Object savedValue;

    Object result;

    final ProjectByIdFlowCollector owner;

    public ProjectByIdFlowCollectorContinuation(final ProjectByIdFlowCollector projectByIdFlowCollector, final Continuation continuation) {
        super(continuation);
        this.owner = projectByIdFlowCollector;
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
