/*
 * Saved state for a suspending call into repeatOnLifecycle: the local fields keep values across
 * suspension and label records where to resume.
 */
package com.prilaren.camcorder.util.ktx;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    Object local0;

    Object local1;

    Object local2;

    Object result;

    int label;

    public SuspendContinuation(Continuation<? super SuspendContinuation> $completion) {
        super((Continuation) $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // set the sign bit so the callee knows it is being resumed
        label |= 1 << 31;
        // Re-enters the call with this same object so it resumes from the stored label.
        return LifecycleExtKt.repeatOnLifecycle(null, null, this);
    }
}
