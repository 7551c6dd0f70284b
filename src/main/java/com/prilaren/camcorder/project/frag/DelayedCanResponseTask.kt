/*
 * Suspend block that reopens a shared response gate by setting the flag to true after two seconds;
 * if it is cancelled during the delay, the flag is left unchanged.
 */
package com.prilaren.camcorder.project.frag

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedCanResponseTask(
    private val canResponse: Ref.BooleanRef
) : suspend (CoroutineScope) -> Unit {
    // 延迟 2 秒后允许再次响应
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000)
        canResponse.element = true
    }
}
