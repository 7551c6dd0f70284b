/*
 * Continuation state for GpFlashFragment's suspending fetchProExpiredTime; on resume it stores the
 * result and re-enters that method with itself.
 */
package com.prilaren.camcorder.gpflash.flash;

import kotlin.coroutines.Continuation;

public final class FlashContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    int label;
    Object result;
    final GpFlashFragment fragment;

    public FlashContinuation(GpFlashFragment fragment, Continuation<? super FlashContinuation> continuation) {
        super((Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit follows the Kotlin coroutine convention that marks the label as
        // resumed rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.fragment.fetchProExpiredTime(this);
    }
}
