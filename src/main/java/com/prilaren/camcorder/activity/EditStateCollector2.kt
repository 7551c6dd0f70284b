/*
 * Collects mediaMetadataFlow into an ActionCollector2 that shares a BooleanRef made per call. The
 * BooleanRef starts false and lasts only for that one collection.
 */
package com.prilaren.camcorder.activity

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class EditStateCollector2(private val activity: EditActivity) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val lastAction = Ref.BooleanRef()
        activity.editViewModel.mediaMetadataFlow.collect(ActionCollector2(1, lastAction, activity))
    }
}
