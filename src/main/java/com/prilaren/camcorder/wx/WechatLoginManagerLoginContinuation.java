/*
 * Continuation for a suspended WechatLoginManager.login call; resuming it records the incoming
 * value in result, sets the sign bit of label and calls login again with three nulls and itself.
 */
package com.prilaren.camcorder.wx;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import g7.o_2;
import j7.c_2;

public final class WechatLoginManagerLoginContinuation extends c_2 {
    int I$0;
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object L$4;
    final WechatLoginManager this$0;
    Object result;
    int label;

    public WechatLoginManagerLoginContinuation(WechatLoginManager wechatLoginManager, Continuation<? super WechatLoginManagerLoginContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = wechatLoginManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object login = this.this$0.login(null, null, null, this);
        // COROUTINE_SUSPENDED passes straight through; any other value is handed to o_2.box_impl
        // first.
        return login == CoroutineSingletons.COROUTINE_SUSPENDED ? login : o_2.box_impl(login);
    }
}
