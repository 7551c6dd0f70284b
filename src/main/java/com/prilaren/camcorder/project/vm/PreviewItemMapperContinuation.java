/*
 * Holds the suspended state of a PreviewItemMapper emit call and re-enters it when the coroutine
 * resumes.
 */
package com.prilaren.camcorder.project.vm;

import kotlin.coroutines.Continuation;

public final class PreviewItemMapperContinuation extends j7.c_2 {

    int label;

    Object savedValue;

    Object result;

    final PreviewItemMapper owner;

    public PreviewItemMapperContinuation(final PreviewItemMapper previewItemMapper, final Continuation continuation) {
        super(continuation);
        this.owner = previewItemMapper;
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
