/*
 * Continuation for a suspended WechatLoginManager.refresh call; resuming it stores the incoming
 * value in result and calls refresh again with this object, returning whatever refresh returns.
 */
package com.prilaren.camcorder.wx;

import kotlin.coroutines.Continuation;

import j7.c_2;

public final class WechatLoginManagerRefreshContinuation extends c_2 {
    final WechatLoginManager this$0;
    Object result;
    int label;

    public WechatLoginManagerRefreshContinuation(WechatLoginManager wechatLoginManager, Continuation<? super WechatLoginManagerRefreshContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = wechatLoginManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit of label is set.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refresh(this);
    }
}
