/*
 * Holds the suspended state of CameraVM.processResult. invokeSuspend stores the resumed result and
 * sets label's sign bit to mark a resume. It then re-enters processResult with a null argument and
 * this continuation.
 */
package com.prilaren.camcorder.camerakit.vm;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessResultContinuation extends ContinuationImpl {
    Object result;
    int label;
    final CameraVM vm;

    public ProcessResultContinuation(CameraVM vm, Continuation<? super ProcessResultContinuation> continuation) {
        super((Continuation) continuation);
        this.vm = vm;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.vm.processResult(null, this);
    }
}
