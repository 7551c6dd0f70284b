/*
 * Collects the user view model's public events into ActionCollector2, suspending until the flow
 * ends or the calling coroutine is cancelled.
 */
package com.prilaren.camcorder.activity

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class EditUserFlowCollector(val activity: EditActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A fresh holder for each invocation, starting with a null Job and shared by the single
        // collector across emissions.
        val projectHolder = Ref.ObjectRef<Job?>()
        activity.userViewModel.value.publicUserEvents.collect(ActionCollector2(2, projectHolder, activity))
    }
}
