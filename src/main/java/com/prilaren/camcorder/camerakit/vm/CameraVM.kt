package com.prilaren.camcorder.camerakit.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.permission.PermissionRequest
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.camerakit.manager.AnalogCameraUnlocks
import com.prilaren.camcorder.camerakit.manager.CameraFrameMapping
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.camerakit.manager.CameraModeManager
import com.prilaren.camcorder.camerakit.manager.DefaultFrameManager
import com.prilaren.camcorder.camerakit.manager.SpecialEffectMapping
import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.camerakit.specialeffect.manager.SpecialEffectManager
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.CameraDefaultModeNew
import com.prilaren.camcorder.model.camera.CameraRatioItem
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.model.camera.Trial
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.velnoza.oldreel.dv.cn.R
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Activity-scoped state of the camera screen: the selected camera, its frame, effect, capture
 * mode (0 video, 1 photo, 2 live), ratio, skin, colour temperature and the slide camera's media.
 */
class CameraVM : ViewModel() {

    /** Id of the selected camera; saved as last_camera by the activity. */
    @JvmField
    val modeKey = MutableStateFlow(AppDataPrefs.lastCameraId)

    @JvmField
    val currentCamera: StateFlow<AnalogCamera> = ModeSwitchedFlow(
        combine(modeKey, CameraManager.sortedCameras, TrialManager.trialFlow as Flow<Map<String, Trial>>) { id, cameras, trials ->
            CameraByIdOrDefault(this)(id, cameras, trials)
        },
        this,
        0
    ).let {
        @Suppress("UNCHECKED_CAST")
        (it as Flow<AnalogCamera>).stateIn(viewModelScope, SharingStarted.Eagerly, CameraManager.getCameraById(modeKey.value))
    }

    @JvmField
    val frameList: StateFlow<List<CameraFrame>> = combine(
        currentCamera,
        CameraFrameMapping.mappingFlow as Flow<Map<String, List<String>>>,
        FrameManager.framesFlow,
    ) { camera, mapping, frames -> CameraFrameListBuilder()(camera, mapping, frames) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, CameraFrame.defaultFrameList)

    @JvmField
    val selectedFrame: StateFlow<CameraFrame> = combine(
        DefaultFrameManager.defaultFrames as Flow<Map<String, String>>,
        currentCamera,
    ) { map, camera -> CameraFrameResolver()(map, camera) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, CameraFrame.noneFrame)

    /** The effect the user picked; selectedEffect falls back to none when it is not allowed. */
    @JvmField
    val specialEffectState = MutableStateFlow(SpecialEffect.noneSpecialEffect)

    @JvmField
    val effectList: StateFlow<List<SpecialEffect>> = combine(
        currentCamera,
        SpecialEffectMapping.mappingFlow as Flow<Map<String, List<String>>>,
        SpecialEffectManager.specialEffects,
        specialEffectState,
    ) { camera, mapping, effects, state -> SpecialEffectFilter(camera, mapping, effects, state) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, SpecialEffect.defaultFrameList)

    @JvmField
    val selectedEffect: StateFlow<SpecialEffect> = combine(specialEffectState, effectList) { effect, list ->
        SpecialEffectResolver()(effect, list)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, SpecialEffect.noneSpecialEffect)

    /** Capture mode of the current camera: 0 video, 1 photo, 2 live photo. */
    @JvmField
    val portraitState: StateFlow<Int> = combine(
        CameraModeManager.modeFlow as Flow<CameraDefaultModeNew>,
        currentCamera,
    ) { modes, camera -> CameraModeResolver()(modes, camera) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 1)

    @JvmField
    val skinIdState = MutableStateFlow(AppDataPrefs.lastSkinId)

    @JvmField
    val skinIdFlow: StateFlow<String> = ModeSwitchedFlow(skinIdState, this, 1).let {
        @Suppress("UNCHECKED_CAST")
        (it as Flow<String>).stateIn(viewModelScope, SharingStarted.Eagerly, skinIdState.value)
    }

    /** Portrait (background blur) switch, a pro feature. */
    @JvmField
    val mutablePortraitOpenedFlow = MutableStateFlow(AppDataPrefs.getBoolean("is_open_portrait", false))

    @JvmField
    val portraitOpenedFlow: StateFlow<Boolean> = mutablePortraitOpenedFlow.asStateFlow()

    /** True from the shutter press until the capture or recording is saved. */
    @JvmField
    val isLoading = MutableStateFlow(false)

    /** True while the camera is being switched and its preview rebuilt. */
    @JvmField
    val isSwitching = MutableStateFlow(false)

    //region ratio
    @JvmField
    val ratioItems: StateFlow<List<CameraRatioItem>> = MutableStateFlow(RATIOS).asStateFlow()

    @JvmField
    val ratioIndex = MutableStateFlow(AppDataPrefs.getInt("last_ratio_index", 0).coerceIn(0, RATIOS.size - 1))

    /** Emits the ratio being replaced each time the ratio changes. */
    @JvmField
    val ratioChangeFlow = MutableSharedFlow<Pair<CameraRatioItem, Long>>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** The ratio cannot be changed while capturing or recording. */
    @JvmField
    val ratioSwitchDisabled: StateFlow<Boolean> = isLoading

    /** Whether the device is held sideways, set by the orientation listener. */
    @JvmField
    val isLandscape = MutableStateFlow(false)

    /** A landscape ratio follows the device back to portrait. */
    @JvmField
    val autoRotateRatio = MutableStateFlow(true)

    fun currentRatio(): CameraRatioItem = ratioItems.value[ratioIndex.value.coerceIn(0, ratioItems.value.size - 1)]

    fun selectRatio(index: Int) {
        ratioIndex.update { index }
    }

    fun saveLastRatio(index: Int) {
        selectRatio(index)
        AppDataPrefs.putInt("last_ratio_index", index)
    }

    fun emitRatioChange(previous: CameraRatioItem? = null) {
        // A first ratio is laid out at once; a switch from another ratio animates over 300 ms.
        ratioChangeFlow.tryEmit(Pair(currentRatio(), if (previous == null) 0L else 300L))
    }
    //endregion

    //region colour temperature
    @JvmField
    val isColorTempOpen = MutableStateFlow(false)

    /** Automatic white balance; when on, the temperature slider value is not applied. */
    @JvmField
    val autoWhiteBalance = MutableStateFlow(true)

    /** Slider progress 0..1, 0.5 is neutral. */
    @JvmField
    val temperatureProgress = MutableStateFlow(0.5f)

    fun setColorTempOpen(open: Boolean) {
        isColorTempOpen.update { open }
    }

    fun setAutoWhiteBalance(auto: Boolean) {
        autoWhiteBalance.update { auto }
    }

    fun setTemperatureProgress(progress: Float) {
        temperatureProgress.update { progress }
    }
    //endregion

    //region events for the activity
    /** Permission requests, handled by the activity. */
    @JvmField
    val states = MutableSharedFlow<PermissionRequest>(extraBufferCapacity = 8)

    /** True opens the camera picker. */
    @JvmField
    val shutterEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Picker requests of the camera detail and unlock screens; a posted true opens the camera picker. */
    @JvmField
    val captureEvents = PickerEvents(shutterEvent)

    class PickerEvents(private val events: MutableSharedFlow<Boolean>) {
        fun post(value: Boolean) {
            events.tryEmit(value)
        }
    }

    /** Number of recordings saved so far, as stored in pop_data. */
    @JvmField
    val recordCount = MutableStateFlow(PopDataPrefs.INSTANCE.getRecordSuccessCount())

    /** Cameras newly unlocked by recording; the activity selects the first one. */
    @JvmField
    val modes: Flow<List<AnalogCamera>> = combine(
        recordCount,
        CameraManager.sortedCameras,
        AnalogCameraUnlocks.unlockedIdsFlow as Flow<Set<String>>,
    ) { cnt, cameras, ids -> RecordUnlockedCameraFilter()(cnt, cameras, ids) }.filter { it.isNotEmpty() }

    /** True while the current camera is one unlocked by recording. */
    val isUnlockedFlow: StateFlow<Boolean> = combine(
        currentCamera,
        AnalogCameraUnlocks.unlockedIdsFlow as Flow<Set<String>>,
    ) { camera, ids -> camera.id in ids }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Emitted when the cover over the preview is lifted. */
    @JvmField
    val tapEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun requestPermission(request: PermissionRequest) {
        states.tryEmit(request)
    }

    /**
     * True while [request]'s permission is not granted yet: the camera screen's own permission
     * prompt then comes before any startup dialog.
     */
    fun isMediaVisible(request: PermissionRequest): Boolean = !permission.PermissionChecks.isGroupGranted(request.permissionType)
    //endregion

    //region slide camera
    /** Paths of the slide camera's photos, shot or imported, in slideshow order. */
    @JvmField
    val cameraOrderFlow = MutableStateFlow<List<String>>(emptyList())

    /** The list as it was when the camera page opened; cancel restores it. */
    @JvmField
    val pendingCameras = ArrayList<String>()

    @JvmField
    val pageFlow = MutableStateFlow(CameraMode.IMPORT)

    fun switchMode(mode: CameraMode) {
        if (mode == CameraMode.CAMERA) {
            pendingCameras.clear()
            pendingCameras.addAll(cameraOrderFlow.value)
        }
        pageFlow.update { mode }
    }

    fun removeMedia(path: String) {
        cameraOrderFlow.update { list -> list.filter { it != path } }
    }

    fun moveCamera(from: Int, to: Int) {
        cameraOrderFlow.update { list ->
            if (from !in list.indices || to !in list.indices) list
            else list.toMutableList().apply { add(to, removeAt(from)) }
        }
    }
    //endregion

    //region the same state under the names other screens use
    val camera: StateFlow<AnalogCamera> get() = currentCamera
    val cameraFlow: StateFlow<AnalogCamera> get() = currentCamera
    val cameraInfoFlow: StateFlow<AnalogCamera> get() = currentCamera
    val analogCameraFlow: StateFlow<AnalogCamera> get() = currentCamera
    val selectedCamera: StateFlow<AnalogCamera> get() = currentCamera
    val cameraState: StateFlow<AnalogCamera> get() = currentCamera
    val currentFrame: StateFlow<CameraFrame> get() = selectedFrame
    val frameFlow: StateFlow<CameraFrame> get() = selectedFrame
    val frameOptions: StateFlow<CameraFrame> get() = selectedFrame
    val specialEffect: StateFlow<SpecialEffect> get() = selectedEffect
    val beautyEnabled: StateFlow<Boolean> get() = portraitOpenedFlow
    val vipFlow: StateFlow<Boolean> get() = portraitOpenedFlow
    val temperatureDisabled: StateFlow<Boolean> get() = autoWhiteBalance
    val disabledFlow: StateFlow<Boolean> get() = autoWhiteBalance
    val temperatureValue: StateFlow<Float> get() = temperatureProgress
    val temperatureFlow: StateFlow<Float> get() = temperatureProgress
    val isBusy: StateFlow<Boolean> get() = isLoading
    val isLocked: StateFlow<Boolean> get() = isLoading
    val isCapturing: StateFlow<Boolean> get() = isLoading
    val isCapturingFlow: StateFlow<Boolean> get() = isLoading
    val previewSize: CameraRatioItem get() = currentRatio()
    fun getSelectedRatio(): CameraRatioItem = currentRatio()
    fun currentSkin(): String = currentSkinId()

    /** Mode the live tag switches a video camera to: live photo when live was last on, else photo. */
    val defaultMode: Int get() = if ((CameraModeManager.modeFlow.value as CameraDefaultModeNew).useLive) 2 else 1

    /** True once the prompt after a photo capture has been shown. */
    @JvmField
    val sfPromptShown = MutableStateFlow(false)
    //endregion

    //region slide camera, as the import page names it
    val mediaList: MutableStateFlow<List<String>> get() = cameraOrderFlow
    val photoListFlow: MutableStateFlow<List<String>> get() = cameraOrderFlow
    val selectionFlow: MutableStateFlow<List<String>> get() = cameraOrderFlow
    val cameraOrderList: MutableStateFlow<List<String>> get() = cameraOrderFlow
    val mutableCameraOrderFlow: MutableStateFlow<List<String>> get() = cameraOrderFlow
    val cameraOrder: MutableStateFlow<List<String>> get() = cameraOrderFlow
    val pendingFlow: StateFlow<CameraMode> get() = pageFlow

    /** Told when a slide photo was added to the list. */
    @JvmField
    val pageEvents = kotlinx.coroutines.channels.Channel<Boolean>(kotlinx.coroutines.channels.Channel.CONFLATED)
    val selectedMedia: ArrayList<String> get() = pendingCameras
    val isImportMode: Boolean get() = canSelectMore()

    fun setMode(mode: CameraMode) = switchMode(mode)

    fun setPage(mode: CameraMode) = switchMode(mode)

    fun onQueryChanged(path: String) = removeMedia(path)

    /** A move from one slot to another; a target of -1 deletes the photo at [from]. */
    fun updateSize(from: Int, to: Int) {
        if (to < 0) {
            cameraOrderFlow.update { list -> list.filterIndexed { index, _ -> index != from } }
        } else {
            moveCamera(from, to)
        }
    }

    /** True when the photo count is one the slideshow export accepts (min..max of the slide camera). */
    fun canSelectMore(): Boolean {
        val camera = currentCamera.value as? SlideCamera ?: return false
        return cameraOrderFlow.value.size in camera.minMediaCnt..camera.maxMediaCnt
    }
    //endregion

    /** Cameras whose switch needs the preview to be rebuilt: the slide cameras, whose slideshow has its own fragment. */
    val resetCameraIds: Set<String> get() = CameraManager.sortedCameras.value.filter { it is SlideCamera }.map { it.id }.toSet()

    fun currentSkinId(): String = skinIdFlow.value

    fun resolveSkinId(): String = currentSkinId()

    fun removeCamera(cameraId: String) = selectCamera(cameraId)

    /** The camera list whose items redraw when cameras change (skins, unlocks, downloads). */
    val skinAvailability: StateFlow<List<AnalogCamera>> get() = CameraManager.sortedCameras

    fun selectCamera(cameraId: String) {
        modeKey.update { cameraId }
    }

    fun selectCamera(camera: AnalogCamera, mode: Int) {
        CameraModeManager.setMode(mode, camera.id)
        selectCamera(camera.id)
    }

    /** The same flows under the names the Java screens read them by. */
    @JvmField
    val landscapeFlow: MutableStateFlow<Boolean> = isLandscape

    @JvmField
    val availableRatios: StateFlow<List<CameraRatioItem>> = ratioItems

    @JvmField
    val selectedRatioIndex: StateFlow<Int> = ratioIndex

    /** True from the shutter press until the capture is saved; for a video, while it records. */
    @JvmField
    val recording: StateFlow<Boolean> = isLoading

    fun getSkinName(): String = currentSkinId()

    fun getRatioItem(): CameraRatioItem = currentRatio()

    fun reset() {
        isLoading.update { false }
        isSwitching.update { false }
    }

    /** Downloads the camera's resources if needed; false when that fails. */
    suspend fun checkCameraSupported(cameraId: String): Boolean =
        CameraManager.downloadCamera(CameraManager.getCameraById(cameraId))

    /** Downloads the frame's data if needed; false for an unknown frame or a failed download. */
    suspend fun checkFrameSupported(frameId: String): Boolean =
        FrameManager.findFrameById(frameId)?.let { FrameManager.downloadFrameData(it) } ?: false

    companion object {
        @JvmField
        val RATIOS = listOf(
            CameraRatioItem(4, 5, R.drawable.btn_tag_scale_4_5, R.drawable.btn_tag_scale_4_5, R.drawable.p4_bg_cam),
            CameraRatioItem(5, 4, R.drawable.btn_tag_scale_5_4, R.drawable.btn_tag_scale_5_4, R.drawable.p4_bg_cam),
            CameraRatioItem(9, 16, R.drawable.btn_tag_scale_9_16, R.drawable.btn_tag_scale_9_16, R.drawable.p4_bg_cam),
            CameraRatioItem(16, 9, R.drawable.btn_tag_scale_16_9, R.drawable.btn_tag_scale_16_9, R.drawable.p4_bg_cam),
        )

        @JvmStatic
        fun notifyRatioChanged(vm: CameraVM, previous: CameraRatioItem?, flags: Int) {
            vm.emitRatioChange(previous)
        }
    }
}
