/*
 * Keeps the suspended state of SkinSwitchFragment.loadSkins so that the call can resume after each
 * suspension instead of starting over.
 */
package com.prilaren.camcorder.skin;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SkinSwitchFragmentContinuation extends ContinuationImpl {
    /**
     * result holds the value the coroutine resumed with, label the suspension point reached, and
     * L$0 and L$1 two locals saved across it.
     */
    Object result;
    final SkinSwitchFragment this$0;
    int label;
    Object L$0;
    Object L$1;

    public SkinSwitchFragmentContinuation(SkinSwitchFragment skinSwitchFragment, Continuation<? super SkinSwitchFragmentContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = skinSwitchFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the suspend function to resume from this continuation
        this.label |= 0x80000000;
        // The result is either the finished value or the suspension marker, and it is passed back
        // to the caller unchanged.
        Object objG = SkinSwitchFragment.loadSkins(this.this$0, this);
        return objG;
    }
}
