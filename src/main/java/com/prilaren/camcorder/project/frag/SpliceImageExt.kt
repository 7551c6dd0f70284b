package com.prilaren.camcorder.project.frag

import android.util.Log
import android.view.View
import com.prilaren.camcorder.data.AppDataPrefs
import kotlinx.coroutines.flow.MutableSharedFlow

// Small helpers the long image screen calls.

/** Logs an event name of the long image screen (debug log). */
internal fun String.she() {
    Log.d("SpliceImageFragment", "event: $this")
}

internal fun View.visible() {
    visibility = View.VISIBLE
}

/** True once the permission type was asked for and refused; the app then explains instead. */
internal fun AppDataPrefs.isPermissionDenied(permissionType: String): Boolean =
    isPermissionRecorded(permissionType)

/**
 * Sends the id of the newly saved project on the preview events; the value is narrowed to Int.
 * No screen reads these events at present.
 */
internal fun MutableSharedFlow<Int>.a(projectId: Long) {
    tryEmit(projectId.toInt())
}
