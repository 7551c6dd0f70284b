/*
 * Holds the resume state of a suspended FixVideoCapture.stopRecording call; on resume it records
 * the result and calls stopRecording again with itself.
 */
package com.prilaren.camcorder.camerakit.videocapture;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StopRecordingContinuation extends ContinuationImpl {
    final FixVideoCapture capture;
    int label;
    Object result;

    public StopRecordingContinuation(FixVideoCapture fixVideoCapture, Continuation<? super StopRecordingContinuation> continuation) {
        super((Continuation) continuation);
        this.capture = fixVideoCapture;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit of label changes before the call re-enters stopRecording with this
        // frame.
        this.label |= Integer.MIN_VALUE;
        return this.capture.stopRecording(this);
    }
}
