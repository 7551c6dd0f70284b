/*
 * Routes the public user events to ActionCollector2 with kind 4 and the activity.
 */
package com.prilaren.camcorder.activity.camera

import com.prilaren.camcorder.activity.ActionCollector2

import kotlin.jvm.internal.Ref

internal class UserInfoObserverJob(private val activity: CameraActivity) {
    suspend fun run() {
        // The box starts at null and is passed by reference, so a value the collector stores stays
        // across events in one run.
        val defaultToken = Ref.ObjectRef<Any?>()
        activity.userVM.value.publicUserEvents.collect(
            ActionCollector2(4, defaultToken, activity)
        )
    }
}
