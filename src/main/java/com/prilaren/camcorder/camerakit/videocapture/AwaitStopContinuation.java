/*
 * Holds the resume state of a suspended CustomVideoCapture.awaitStop call, which is static and
 * takes the capture explicitly; it keeps no savedValue field.
 */
package com.prilaren.camcorder.camerakit.videocapture;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AwaitStopContinuation extends ContinuationImpl {
    final CustomVideoCapture capture;
    int label;
    Object result;

    public AwaitStopContinuation(CustomVideoCapture videoCapture, Continuation<? super AwaitStopContinuation> continuation) {
        super((Continuation) continuation);
        this.capture = videoCapture;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the sign bit of label and re-enters awaitStop with the stored capture and this
        // frame.
        this.label |= Integer.MIN_VALUE;
        return CustomVideoCapture.awaitStop(this.capture, this);
    }
}
