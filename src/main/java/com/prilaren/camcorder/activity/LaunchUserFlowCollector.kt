/*
 * Launches collection of the user view model's public events in the given scope, handing each one
 * to an ActionCollector2.
 */
package com.prilaren.camcorder.activity

import kotlinx.coroutines.launch

fun AlbumActivity.launchUserFlowCollector(scope: kotlinx.coroutines.CoroutineScope) {
    scope.launch {
        val holder = kotlin.jvm.internal.Ref.ObjectRef<kotlinx.coroutines.Job?>()
        userViewModel.publicUserEvents.collect(ActionCollector2(0, holder, this@launchUserFlowCollector))
    }
}
