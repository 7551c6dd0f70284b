/*
 * Holds the resume state of a suspended CustomVideoCapture.releaseResources call, which is static
 * and receives the capture explicitly, and re-enters it on resume.
 */
package com.prilaren.camcorder.camerakit.videocapture;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReleaseResourcesContinuation extends ContinuationImpl {
    final CustomVideoCapture capture;
    int label;
    Object result;
    Object savedValue;

    public ReleaseResourcesContinuation(CustomVideoCapture videoCapture, Continuation<? super ReleaseResourcesContinuation> continuation) {
        super((Continuation) continuation);
        this.capture = videoCapture;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the sign bit of label, then passes the stored capture and this frame to the static
        // releaseResources.
        this.label |= Integer.MIN_VALUE;
        return CustomVideoCapture.releaseResources(this.capture, this);
    }
}
