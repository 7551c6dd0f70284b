/*
 * Turns the project list in filterState into what the preview screen reads: preview items, an id
 * array and, with zoomState as an index into that array, the current project along with its
 * camera, frame and effect ids. Every derived flow starts from filterState, so writing that list
 * or zoomState drives the whole chain. The stateIn versions start eagerly and hold their default
 * until the first value arrives. Exposure and flash form a separate pair, and PreviewProjectId
 * holds the id of the project to show next.
 */
package com.prilaren.camcorder.project.vm

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import com.prilaren.camcorder.exoplayer.PreviewItem
import androidx.lifecycle.viewModelScope
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class ProjectPreviewVM : ViewModel() {


    val filterState = MutableStateFlow<List<Project>>(emptyList())

    /**
     * Type 1 projects point at their video file and any other type at its image file; the item
     * index is the project's position in the list.
     */
    val filterStateFlow = filterState.map { projects ->
        projects.mapIndexed { index, project ->
            PreviewItem(
                index,
                if (project.type == 1) Project.getVideoPath(project.id) else Project.getImagePath(project.id),
                project.duration,
                project.width,
                project.height,
                project.type,
                0
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())


    /**
     * Holds a one-element array until filterState's first mapping replaces it with the projects'
     * ids in list order.
     */
    val cameraStateFlow: StateFlow<LongArray> =
        filterState.map { projects ->
            projects.map { it.id }.toLongArray()
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            LongArray(1)
        )

    val zoomState = MutableStateFlow(0)
    /**
     * zoomState is an index into those ids, and getOrNull turns an out-of-range index into null;
     * for example, ids [5, 8] with zoom 2 give null, which downstream means there is no current
     * project.
     */
    private val combinedZoom = combine(zoomState, cameraStateFlow) { zoom, ids ->
        ids.getOrNull(zoom)
    }.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)
    /**
     * Looks the id up again in filterState's current value, so a null or stale id yields null.
     */
    val zoomStateFlow = combinedZoom.map { id ->
        filterState.value.firstOrNull { it.id == id }
    }.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    private val flashSource = zoomStateFlow.map {
        // A missing project maps to the literal text "null", so cameraFlow falls back to the
        // default camera unless some camera's id equals that text.
        it?.camera ?: "null"
    }.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)


    val flashStateFlow =
        flashSource.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            "null",
        )

    /**
     * The current project's frame id; the none-frame id when there is no current project.
     */
    val frameStateFlow = zoomStateFlow.map {
        val value = it?.frame ?: CameraFrame.noneFrame.id
        value
    }.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 0).stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        CameraFrame.noneFrame.id,
    )

    // 特效
    val effectStateFlow = zoomStateFlow.map {
        // The none-effect id when there is no current project.
        val value = it?.specialEffect ?: SpecialEffect.noneSpecialEffect.id
        value
    }.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 0).stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        SpecialEffect.noneSpecialEffect.id,
    )

    // 当前相机：按相机 id 查找，找不到时使用默认相机
    val cameraFlow = combine(
        flashSource,
        CameraManager.sortedCameras
    ) { cameraId, cameras ->
        cameras.firstOrNull { it.id == cameraId } ?: AnalogCamera.defaultCamera
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        AnalogCamera.defaultCamera
    )

    val exposureState = MutableStateFlow(0f) // 曝光值，默认0
    val flashState = MutableStateFlow(false) // 闪光灯状态，默认关闭
    /**
     * True when exposure is outside the 0..1 range or the flash is on: exposure 1.5 gives true,
     * and exposure 0.5 with the flash off gives false.
     */
    val exposureStateFlow = combine(exposureState, flashState) { exposure, flashOn ->
        exposure < 0 || exposure > 1 || flashOn
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false
    )

    // 闪光灯功能
    fun toggleFlash() {
        // Flips the flash state, which makes exposureStateFlow evaluate again.
        flashState.update { !flashState.value }
    }


    var isFlashOn: Boolean = false

    var previewBitmap: Bitmap? = null

    /**
     * The project the projects screen is to show next, set by the screens that made it.
     */
    val previewProjectId = PreviewProjectId()
    val previewEvents = previewProjectId
    val stateFlow: StateFlow<Long> = previewProjectId.state

    override fun onCleared() {
        super.onCleared()
        // The bitmap is recycled when the view model is cleared, so no screen may draw it after
        // that.
        previewBitmap?.recycle()
        previewBitmap = null
    }
}

/** Holds the id of the project to show; -1 for none. */
class PreviewProjectId {
    val state = MutableStateFlow(-1L)

    fun load(projectId: Long) {
        state.value = projectId
    }

    /**
     * set and a both forward to load, so every writer ends up in the same state flow.
     */
    fun set(projectId: Long) = load(projectId)

    fun a(projectId: Long) = load(projectId)
}
