package com.prilaren.camcorder.activity

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.b0_2

class EditStateCollector2(private val activity: EditActivity) {

    /**
     * Suspends while actionFlow emits. Each call creates a fresh b0_2 and shares it with the
     * collector across emissions.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val lastAction = b0_2()
        activity.editViewModel.actionFlow.collect(ActionCollector2(1, lastAction, activity))
    }
}
