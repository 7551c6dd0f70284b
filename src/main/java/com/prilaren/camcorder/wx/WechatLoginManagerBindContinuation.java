/*
 * Continuation for a suspended WechatLoginManager.bind call; resuming it stores the incoming value
 * in result and calls bind again with this object.
 */
package com.prilaren.camcorder.wx;

import kotlin.coroutines.Continuation;

import j7.c_2;

public final class WechatLoginManagerBindContinuation extends c_2 {
    Object L$0;
    final WechatLoginManager this$0;
    Object result;
    int label;

    public WechatLoginManagerBindContinuation(WechatLoginManager wechatLoginManager, Continuation<? super WechatLoginManagerBindContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = wechatLoginManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit of label and leaves its lower bits
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.bind(null, this);
    }
}
