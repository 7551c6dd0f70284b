/*
 * Holds the editor's playback, panel and crop state as flows for the edit screen to collect and
 * drive. The preview list and a progress index feed mediaMetadataFlow, and its current metadata
 * sizes the playback client's range and every crop computation. Cropping keeps two rects:
 * cropRectState in normalized media coordinates and previewCropState in canvas pixels. setRatio
 * and fitCropToRatio derive both rects from the chosen ratio, and updateCropBounds turns the pair
 * into a translation and scale. cropRatio and cropRect hold the crop that computeCropChange
 * compares against.
 */
package com.prilaren.camcorder.edit.vm

import android.graphics.RectF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilaren.utils.AppUtils
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import history.CropChange
import history.CropState
import app.callback2.ThumbnailFrame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.callback2.ThumbClient
import app.callback2.ThumbManager
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds

class EditVM : ViewModel() {

    /**
     * Assigning a client first abandons the one it replaces, so at most one is held. When metadata
     * is already known, the new client gets the media duration and a 300 ms step, passed as
     * 300,000 microseconds. Assigning null only abandons the current client.
     */
    var playbackJob: ThumbClient? = null
    set(value) {
        field?.abandon()
        field = value
        value?.let { job ->
            mediaMetadataFlow.value?.let { metadata ->
                job.updateRange(metadata.durationS, 300.milliseconds.inWholeMicroseconds)
            }
        }
    }

    /**
     * fitCropToRatio centres the media in canvasWidth by canvasHeight pixels, so both should hold
     * the real canvas size before a fit.
     */
    var canvasWidth = 1

    var canvasHeight = 1

    @JvmField
    var minSizeRatio = 0.15f

    @JvmField
    var mediaType = EditMediaType.VIDEO

    @JvmField
    val itemsState = MutableStateFlow<List<CameraAttributeItem>>(emptyList())

    /**
     * Index passed with the media list to metadataAtIndex to pick the current item's metadata.
     */
    val progressState = MutableStateFlow(0)
    @JvmField
    val progressFlow = progressState.asStateFlow()

    @JvmField
    val mediaState = MutableStateFlow<List<MediaMetadata>?>(null)

    @JvmField
    val previewState = MutableStateFlow<List<MediaMetadata>?>(null)
    /**
     * Recomputed whenever the preview list or the index changes, and null until a list is set.
     * setRatio and fitCropToRatio leave the crop alone while it is null.
     */
    @JvmField
    val mediaMetadataFlow = combine(
        previewState,
        progressFlow,
        ::metadataAtIndex
    ).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        mediaState.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
        combine(
            mediaState,
            progressFlow,
            ::metadataAtIndex
        ).stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    val previewFlow = previewState.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    val panelState = MutableStateFlow(EditTab.CAMERA)
    /**
     * Same object as panelState, so reading either gives the tab selectPanel set last.
     */
    @JvmField
    val activePanelState = panelState

    @JvmField
    var frameCounter = 0

    /**
     * Replays the latest seek time to a new collector. With one replay slot and DROP_OLDEST, an
     * emit never suspends and replaces any older value.
     */
    val seekEvents = MutableSharedFlow<Long>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val seekFlow = seekEvents.asSharedFlow()

    val playingState = MutableStateFlow(false)
    val playingFlow = playingState.asStateFlow()

    val loadingState = MutableStateFlow(false)
    val loadingFlow = loadingState.asStateFlow()

    val gridState = MutableStateFlow(false)
    @JvmField
    val gridFlow = gridState.asStateFlow()

    /**
     * True while the compare button is held: the preview shows the item without its effect.
     */
    @JvmField
    val touchState = MutableStateFlow(false)

    @JvmField
    var activePanel = EditTab.CAMERA

    /**
     * computeCropChange treats these as the previous crop and ratioState and cropRectState as the
     * current one.
     */
    @JvmField
    var cropRatio = CropRatio.RATIO_4_5
    @JvmField
    val cropRect = RectF()

    val ratioState = MutableStateFlow(cropRatio)
    @JvmField
    val ratioFlow = ratioState.asStateFlow()

    /**
     * Crop in normalized media coordinates; the default 0..1 rect is the whole frame.
     */
    val cropRectState = MutableStateFlow(RectF(0f, 0f, 1f, 1f))
    @JvmField
    val cropRectFlow = cropRectState.asStateFlow()

    /**
     * Crop in canvas pixels, empty until applyCropRect sets it.
     */
    val previewCropState = MutableStateFlow(RectF())
    @JvmField
    val previewCropFlow = previewCropState.asStateFlow()

    /**
     * translateX, translateY, scaleX and scaleY from updateCropBounds, rounded to whole pixels.
     */
    val cropBoundsState = MutableStateFlow(intArrayOf(0, 0, 0, 0))
    val cropBoundsFlow = cropBoundsState.asStateFlow()

    val processingState = MutableStateFlow(false)
    @JvmField
    val processingFlow = processingState.asStateFlow()

    /**
     * Whether playback was running when the size panel was opened, so it can resume afterwards.
     */
    @JvmField
    var autoPlay = true

    val durationState = MutableStateFlow(0L)
    @JvmField
    val durationFlow = durationState.asStateFlow()

    /**
     * There is no replay, so a request emitted while nothing collects is lost. tryEmit never fails
     * because the oldest pending request is dropped.
     */
    @JvmField
    val seekRequests = MutableSharedFlow<Long>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val seekRequestFlow = seekRequests.asSharedFlow()

    val playbackState = MutableStateFlow(false)
    @JvmField
    val playbackFlow = playbackState.asStateFlow()

    /**
     * Carries the play state togglePlaying asks for, with the same one-slot, drop-oldest rule as
     * seekRequests.
     */
    val resumeRequests = MutableSharedFlow<Boolean>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val resumeRequestFlow = resumeRequests.asSharedFlow()

    val trimStartState = MutableStateFlow(0L)
    @JvmField
    val trimStartFlow = trimStartState.asStateFlow()

    val positionState = MutableStateFlow(0L)
    @JvmField
    val positionFlow = positionState.asStateFlow()

    val exportingState = MutableStateFlow(false)

    /**
     * Created on first access. onCleared reads value, so if it was never used it is created there
     * and then released.
     */
    @JvmField
    val exportController = lazy { ThumbManager() }

    @JvmField
    val filtersState = MutableStateFlow<List<ThumbnailFrame>>(emptyList())
    val filtersFlow = filtersState.asStateFlow()

    init {
        // Runs on the main dispatcher and is cancelled with viewModelScope.
        viewModelScope.launch(Dispatchers.Main) { collectEditState() }
    }

    override fun onCleared() {
        super.onCleared()
        // Goes through the setter, which abandons the current client.
        playbackJob = null
        exportController.value.release()
    }

    fun computeCropChange(): CropChange? {
        // Both rects are copied, so later in-place changes to cropRect or the state rects cannot
        // alter these states. Equal states return null, so callers get null for an unchanged crop.
        val previous = CropState(
            cropRatio,
            RectF(cropRect)
        )
        val current = CropState(
            ratioState.value,
            RectF(cropRectState.value)
        )
        return if (previous == current) {
            null
        } else {
            CropChange(previous, current)
        }
    }

    fun setPlayingState(value: Boolean) {
        playingState.update { value }
    }

    fun setProcessing(value: Boolean) {
        processingState.update { value }
    }

    fun togglePlaying() {
        // Requests the opposite of the current playback state; this method never writes
        // playbackState itself.
        val next = !playbackState.value
        resumeRequests.tryEmit(next)
    }

    fun setShowGrid(show: Boolean) {
        gridState.update { show }
    }

    fun setCropRect(rect: RectF, updateBounds: Boolean) {
        // Stores a copy, so the caller may reuse its rect. setRatio passes false because
        // fitCropToRatio recomputes the bounds right after.
        cropRectState.update {
            RectF(rect)
        }
        if (updateBounds) {
            updateCropBounds()
        }
    }

    fun applyCropRect(left: Float, top: Float, right: Float, bottom: Float) {
        previewCropState.update {
            RectF(left, top, right, bottom)
        }
        // Bounds depend on the preview rect, so they are recomputed after every change to it.
        updateCropBounds()
    }

    fun selectPanel(panel: EditTab) {
        // Saves the panel being left and whether playback was running before switching. Entering
        // the size panel refits the crop to the current ratio.
        activePanel = activePanelState.value
        autoPlay = playbackFlow.value
        panelState.update { panel }
        if (panel == EditTab.SIZE) {
            fitCropToRatio(ratioFlow.value)
        }
    }

    fun setRatio(ratio: CropRatio, fromPicker: Boolean) {
        // From the picker, the ratio also becomes a centred normalized crop, with the media aspect
        // inverted for 90 or 270 degree rotation. Wider media has its sides trimmed: aspect 1.778
        // and ratioValue 1.0 give frame (1 − 1/1.778)/2 = 0.21875, so the rect is 0.21875, 0,
        // 0.78125, 1. Otherwise the top and bottom are trimmed: aspect 0.5625 and ratioValue 0.8
        // give frame 0.1484375.
        if (fromPicker) {
            mediaMetadataFlow.value?.let {
                val rotated = it.rotDegree == 90f || it.rotDegree == 270f
                val tvAspect = if (rotated) {
                    1f / it.aspect
                } else it.aspect
                val newRatio = ratio.ratioValue
                ratioState.update { ratio }
                if (tvAspect > newRatio) {
                    val frame = (1f - newRatio / tvAspect) / 2f
                    setCropRect(RectF(frame, 0f, 1f - frame, 1f), false)
                } else {
                    val frame = (1f - tvAspect / newRatio) / 2f
                    setCropRect(RectF(0f, frame, 1f, 1f - frame), false)
                }
            }
        } else {
            ratioState.update { ratio }
        }
        // Without metadata, a picker choice leaves ratioState unchanged, and this call then
        // returns early too.
        fitCropToRatio(ratio)
    }

    // Fits the media into the padded canvas, then centres a crop of the target ratio inside it.
    fun fitCropToRatio(ratio: CropRatio) {
        val inset = AppUtils.dpToPx(16)
        val viewWidth = canvasWidth.toFloat() - 2f * inset
        val viewHeight = canvasHeight.toFloat() - 2f * inset
        val viewRatio = viewWidth / viewHeight
        // Returns before changing any state when metadata is unknown.
        val metadata = mediaMetadataFlow.value ?: return
        val rotated = metadata.rotDegree == 270f || metadata.rotDegree == 90f
        val mediaRatio = if (rotated) 1f / metadata.aspect else metadata.aspect
        // bounds holds the left, top, width and height of the media as shown on the canvas. For
        // example, with a 48 px inset a 1080×1920 canvas leaves 984×1824 (ratio 0.539). Media at
        // 1.778 is wider, so it fills the width at 553.5 px high, giving 48, 683.25, 984, 553.5.
        val bounds = if (viewRatio > mediaRatio) {
            val fittedWidth = viewHeight * mediaRatio
            floatArrayOf(
                (canvasWidth - fittedWidth) / 2f,
                inset,
                fittedWidth,
                viewHeight
            )
        } else {
            val fittedHeight = viewWidth / mediaRatio
            floatArrayOf(
                inset,
                (canvasHeight - fittedHeight) / 2f,
                viewWidth,
                fittedHeight
            )
        }
        val targetRatio = ratio.ratioValue
        // Media wider than the target keeps the bounds' full height, otherwise the full width.
        // With target 1.0 in the example, the crop is 553.5 wide, giving 263.25, 683.25, 816.75,
        // 1236.75.
        if (mediaRatio > targetRatio) {
            val cropWidth = targetRatio * bounds[3]
            applyCropRect(
                (bounds[2] - cropWidth) / 2f + bounds[0],
                bounds[1],
                (bounds[2] + cropWidth) / 2f + bounds[0],
                bounds[3] + bounds[1]
            )
        } else {
            val cropHeight = bounds[2] / targetRatio
            applyCropRect(
                bounds[0],
                (bounds[3] - cropHeight) / 2f + bounds[1],
                bounds[2] + bounds[0],
                (bounds[3] + cropHeight) / 2f + bounds[1]
            )
        }
    }

    fun setPositionMs(value: Long) {
        positionState.update { value }
    }

    fun setTrimStartMs(value: Long) {
        trimStartState.update { value }
    }

    // Expresses the preview crop as translation and scale of the normalized crop rect.
    fun updateCropBounds() {
        val previewCrop = previewCropFlow.value
        val bounds = cropRectFlow.value
        // Scale maps normalized size to pixels, and translation places the media's origin on the
        // canvas. Continuing the example, 553.5 / 0.5625 = 984 and 263.25 − 0.21875 × 984 = 48, so
        // the result is 48, 683, 984, 554: the whole media's position and size.
        val scaleX = previewCrop.width() / bounds.width()
        val scaleY = previewCrop.height() / bounds.height()
        val translateX = previewCrop.left - bounds.left * scaleX
        val translateY = previewCrop.top - bounds.top * scaleY
        // When both rects have zero width or height the division is 0/0, and the NaN scale leaves
        // the previous bounds in place.
        if (scaleX.isNaN() || scaleY.isNaN()) return
        cropBoundsState.update {
            intArrayOf(
                translateX.roundToInt(),
                translateY.roundToInt(),
                scaleX.roundToInt(),
                scaleY.roundToInt()
            )
        }
    }
}
