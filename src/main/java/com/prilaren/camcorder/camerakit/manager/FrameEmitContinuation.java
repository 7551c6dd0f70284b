/*
 * Holds one suspended downloadCamera call on a CameraManager: its step label, the value it resumed
 * with and one saved value.
 */
package com.prilaren.camcorder.camerakit.manager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for downloadCamera on CameraManager. Resuming it calls downloadCamera, not
 * emit.
 */
public final class FrameEmitContinuation extends ContinuationImpl {
    final CameraManager owner;
    int label;
    Object result;
    Object savedValue;

    public FrameEmitContinuation(CameraManager owner, Continuation<? super FrameEmitContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so the step bits already in label stay as they were.
        this.label |= Integer.MIN_VALUE;
        return owner.downloadCamera(null, this);
    }
}
