/*
 * Holds the resume state of a suspended CustomVideoCapture.prepareCapture call; on resume it
 * records the result and calls prepareCapture again with itself as the continuation.
 */
package com.prilaren.camcorder.camerakit.videocapture;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PrepareCaptureContinuation extends ContinuationImpl {
    final CustomVideoCapture capture;
    int label;
    Object result;
    Object savedValue;

    public PrepareCaptureContinuation(CustomVideoCapture videoCapture, Continuation<? super PrepareCaptureContinuation> continuation) {
        super((Continuation) continuation);
        this.capture = videoCapture;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, leaving its lower bits as they were, before re-entering
        // prepareCapture.
        this.label |= Integer.MIN_VALUE;
        return this.capture.prepareCapture(this);
    }
}
