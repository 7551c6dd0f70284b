/*
 * Holds the state of one updateCameraInfo call so that it can be resumed after it suspends.
 * invokeSuspend stores the result, marks the call as resumed and calls updateCameraInfo again with
 * this object.
 */
package com.prilaren.camcorder.project.frag;

import j7.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ProjectPreviewContinuation extends ContinuationImpl {
    /**
     * Slots that updateCameraInfo can fill before it suspends and read back when it is resumed
     * through this object.
     */
    long savedLong;
    Object savedObject0;
    Object savedObject1;
    int label;

    final ProjectPreviewFragment fragment;

    Object result;

    public ProjectPreviewContinuation(ProjectPreviewFragment fragment, Continuation<? super ProjectPreviewContinuation> continuation) {
        super((Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit tells the suspend function that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return ProjectPreviewFragment.updateCameraInfo(this.fragment, null, this);
    }
}
