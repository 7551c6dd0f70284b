/*
 * Continuation for a suspended WechatLoginManager.logout call; resuming it records the incoming
 * value in result, sets the sign bit of label and calls logout again with itself.
 */
package com.prilaren.camcorder.wx;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import g7.o_2;
import j7.c_2;

public final class WechatLoginManagerLogoutContinuation extends c_2 {
    Object L$0;
    Object L$1;
    final WechatLoginManager this$0;
    Object result;
    int label;

    public WechatLoginManagerLogoutContinuation(WechatLoginManager wechatLoginManager, Continuation<? super WechatLoginManagerLogoutContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = wechatLoginManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object logout = this.this$0.logout(this);
        // COROUTINE_SUSPENDED is returned unchanged; any other value goes through o_2.box_impl
        // before being returned.
        return logout == CoroutineSingletons.COROUTINE_SUSPENDED ? logout : o_2.box_impl(logout);
    }
}
