package com.prilaren.camcorder.purchase.banner

import app.versioning.ConfigUpdater
import com.prilaren.camcorder.model.pro.PConfig
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

/**
 * The purchase config read from the updater, null when unreadable; shared eagerly with a replay of
 * one, so late collectors get the latest value.
 */
fun purchaseConfigFlow(updater: ConfigUpdater): SharedFlow<PConfig?> =
    updater.createInvalidateFlow<PConfig?>(null).shareIn(MainScope(), SharingStarted.Eagerly, 1)
