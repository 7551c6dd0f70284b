/*
 * Suspends while feeding user events into an ActionCollector2.
 */
package com.prilaren.camcorder.activity

import com.prilaren.camcorder.purchase.UserVM
import kotlin.jvm.internal.Ref

/**
 * Collects the user events of the [UserVM].
 */
suspend fun NewAlbumActivity.observeUserVip() {

    // A single holder, starting null, that the collector keeps across all events.
    val startLogin = Ref.ObjectRef<Any?>()

    userVM.publicUserEvents
        .collect(
            ActionCollector2(
                3,
                startLogin,
                this@observeUserVip
            )
        )

}
