/*
 * Keeps the suspended state of SkinConfigRepository.downloadSkin so that the call can resume later
 * instead of starting over.
 */
package com.prilaren.camcorder.skin;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadConfigContinuation extends ContinuationImpl {
    /**
     * result holds the value the coroutine resumed with, label the suspension point reached, and
     * L$0 a local saved across that point.
     */
    Object result;
    final SkinConfigRepository this$0;
    int label;
    Object L$0;

    public LoadConfigContinuation(SkinConfigRepository skinConfigRepository, Continuation<? super LoadConfigContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = skinConfigRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the suspend function to resume from this continuation
        this.label |= 0x80000000;
        // On resume the first argument is null and the call goes on from the state stored in this
        // object.
        return this.this$0.downloadSkin(null, this);
    }
}
