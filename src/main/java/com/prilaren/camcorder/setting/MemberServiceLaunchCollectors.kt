/*
 * Launches both collectors as separate children of the receiver scope so they run concurrently;
 * the function returns without waiting for either.
 */
package com.prilaren.camcorder.setting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.memberServiceLaunchCollectors(fragment: MemberServiceFragment) {
        launch { memberServiceStateCollector(fragment) }
    launch { memberServiceSecondStateCollector(fragment) }
}
