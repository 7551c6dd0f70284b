package com.prilaren.camcorder.edit.vm

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.BufferOverflow
import com.prilaren.camcorder.edit.fragment.SideSheetState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Each event channel has a one-slot buffer with DROP_OLDEST. tryEmit always succeeds, a slow
 * collector sees only the newest pending event, and an event sent while nothing collects is lost
 * because there is no replay. EditEmptyOverlayFragment turns the events into navigation.
 */
class EditNavigationVM : ViewModel() {
    /** Camera id whose detail page opens. */
    @JvmField
    val pageEvents = MutableSharedFlow<String>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val pageFlow: SharedFlow<String> = pageEvents.asSharedFlow()

    /** Camera id whose sample gallery opens. */
    @JvmField
    val previewEvents = MutableSharedFlow<String>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val secondaryFlow: SharedFlow<String> = previewEvents.asSharedFlow()

    /** Camera id to unlock by recording. */
    @JvmField
    val recordUnlockEvents = MutableSharedFlow<String>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val recordUnlockFlow: SharedFlow<String> = recordUnlockEvents.asSharedFlow()

    /** Camera id being switched to; shows the switch animation. */
    @JvmField
    val overlayEvents = MutableSharedFlow<String>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val overlayFlow: SharedFlow<String> = overlayEvents.asSharedFlow()

    /** Time of a save request; opens the export page. */
    @JvmField
    val dialogEvents = MutableSharedFlow<Long>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val dialogFlow: SharedFlow<Long> = dialogEvents.asSharedFlow()

    /** A pro frame tapped without membership: (camera id, frame id). */
    @JvmField
    val sheetEvents = MutableSharedFlow<Pair<String?, String?>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val sheetFlow: SharedFlow<Pair<String?, String?>> = sheetEvents.asSharedFlow()

    /** Portrait needs membership: true when turning it on, false for the reminder. */
    @JvmField
    val panelEvents = MutableSharedFlow<Boolean>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val panelFlow: SharedFlow<Boolean> = panelEvents.asSharedFlow()

    /** Saving needs more trial uses than are left; the counts are in stateByKey. */
    @JvmField
    val menuEvents = MutableSharedFlow<HashMap<Any, Any>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val menuFlow: SharedFlow<HashMap<Any, Any>> = menuEvents.asSharedFlow()

    /**
     * Keys and values are untyped, so readers must cast to the type the writer stored.
     */
    @JvmField
    var stateByKey: HashMap<Any, Any> = HashMap()

    /** stateByKey read as camera id to the uses the save needs. */
    @Suppress("UNCHECKED_CAST")
    val cameraMap: Map<String, Any>
        get() = stateByKey as Map<String, Any>

    /** The camera tool named by the overlay's start page arguments, null for none. */
    val sideSheetCameraTool = MutableStateFlow<EditTab?>(null)

    val sideSheetStateFlow = MutableStateFlow(SideSheetState.PREVIEW)

    fun setSideSheetCameraTool(tool: EditTab?) {
        sideSheetCameraTool.value = tool
    }

    fun setSideSheetAppearState(state: SideSheetState) {
        sideSheetStateFlow.value = state
    }

    companion object {
        /** Argument key of the camera tool, an EditTab name. */
        const val CAMERA_TOOL = "camera_tool"
    }
}
