/*
 * Continuation for a suspended WechatLoginManager.fetchUser call, with two object slots besides
 * result and label; resuming it records the incoming value and calls fetchUser with null and
 * itself.
 */
package com.prilaren.camcorder.wx;

import kotlin.coroutines.Continuation;

import j7.c_2;

public final class WechatLoginManagerFetchUserContinuation extends c_2 {
    Object L$0;
    Object L$1;
    final WechatLoginManager this$0;
    Object result;
    int label;

    public WechatLoginManagerFetchUserContinuation(WechatLoginManager wechatLoginManager, Continuation<? super WechatLoginManagerFetchUserContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = wechatLoginManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit of label is set; its lower bits are kept.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchUser(null, this);
    }
}
