/*
 * Runs the edit screen's state toolbar. It inflates the layout, shows or hides controls by media
 * type, binds click and touch listeners, and starts flow collectors in the view lifecycle scope.
 * applyHistoryItems replays undo or redo records into the activity-scoped view models, and
 * checkSaveDuration decides whether a save may go ahead based on clip length. The binding is set
 * in onCreateView, so code that reads it must run after that call.
 */
package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.MediaHelpers
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.view.CameraTouchListener
import com.prilaren.camcorder.databinding.FragmentEditStateBinding
import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditMediaType
import com.prilaren.camcorder.edit.vm.EditNavigationVM
import com.prilaren.camcorder.edit.vm.EditUndoRedoVM
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.view.toast.ToastVM
import history.CameraHistoryItem
import history.CropState
import history.EditRecord
import history.SelectHistoryItem
import history.TrimHistoryItem
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditStateFragment : BaseFragment() {

    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentEditStateBinding
    /**
     * Scoped to the activity, so these view models are shared with other fragments of the same
     * activity and outlive this fragment's view.
     */
    val editViewModel by activityViewModels<EditVM>()
    private val cameraViewModel by activityViewModels<EditCameraVM>()
    val undoRedoViewModel by activityViewModels<EditUndoRedoVM>()
    val navigationViewModel by activityViewModels<EditNavigationVM>()
    @JvmField
    val backPressCallback = EditTouchListener(this, 0)

    /**
     * reversed picks each record's undoState, otherwise its redoState, and the resulting state's
     * type chooses which view models change. setPlayingState brackets the whole replay with true
     * before and false after.
     */
    fun applyHistoryItems(items: List<EditRecord>, reversed: Boolean) {
        editViewModel.setPlayingState(true)
        // toList iterates over a fresh copy, so the loop does not depend on later changes to the
        // caller's list.
        items.toList().forEach { item ->
                val state = if (reversed) item.undoState() else item.redoState()
                val operation =
                    context?.getString(if (reversed) R.string.edit_undo else R.string.edit_redo)
                val operateItem = context?.getString(item.labelRes)
                // A toast appears only when there is a context and both strings are non-blank, for
                // example when the fragment is attached. The two strings are joined with no
                // separator.
                if (!operation.isNullOrBlank() && !operateItem.isNullOrBlank()) {
                    BaseFragment.showToast(this, "$operation$operateItem")
                }
                when (state) {
                    is CameraHistoryItem -> {
                        // progress indexes cameras, frames and grids, so each list must hold an
                        // entry at that position.
                        val progress = editViewModel.progressFlow.value
                        // Leaving apply-to-all restores every item too, as turning it on
                        // changed them all.
                        val allItems = state.gridVisible || cameraViewModel.gridVisible.value
                        cameraViewModel.setGridVisible(state.gridVisible)
                        cameraViewModel.switchCamera(state.cameras[progress], null)
                        cameraViewModel.updateSelectedFrame(state.frames[progress])
                        editViewModel.setProcessing(state.grids[progress])
                        // With allItems every item gets its own entry by index, so the lists
                        // must be at least as long as itemsState. Otherwise only the item at
                        // progress changes.
                        if (allItems) {
                            editViewModel.itemsState.value.forEachIndexed { index, item ->
                                item.cameraId = state.cameras[index]
                                item.frameId = state.frames[index]
                                item.enabled = state.grids[index]
                            }
                        } else {
                            editViewModel.itemsState.value[progress].also {
                                it.cameraId = state.cameras[progress]
                                it.frameId = state.frames[progress]
                                it.enabled = state.grids[progress]
                            }
                        }

                        // After a camera restore, playback is started if it was stopped.
                        if (!editViewModel.playbackFlow.value) {
                            editViewModel.togglePlaying()
                        }
                    }

                    is TrimHistoryItem -> {
                        // Playback is paused while the trim bounds change, then resumed only if it
                        // had been playing.
                        val playing = editViewModel.playbackFlow.value
                        if (playing) {
                            editViewModel.togglePlaying()
                        }
                        val duration = editViewModel.durationFlow.value
                        val start = state.start
                        val end = state.end
                        // Compares the duration with the trim bounds: if start is 2000, end is
                        // 5000 and the duration is 8000, it seeks to 5000; if the duration is
                        // 1000, it seeks to 2000.
                        if (duration < start) {
                            editViewModel.seekRequests.tryEmit(state.start)
                        } else if (editViewModel.durationFlow.value > end) {
                            editViewModel.seekRequests.tryEmit(end)
                        }
                        editViewModel.setTrimStartMs(state.start)
                        // The trim end is written through setPositionMs, the same value
                        // checkSaveDuration later reads from positionFlow.
                        editViewModel.setPositionMs(state.end)
                        if (playing) {
                            editViewModel.togglePlaying()
                        }
                    }

                    is CropState -> {
                        // The ratio is applied before the crop rect, with different boolean flags.
                        editViewModel.setRatio(state.ratio, false)
                        editViewModel.setCropRect(state.cropRect, true)
                    }

                    is SelectHistoryItem -> {
                        val index = state.index
                        // Only select indices that exist among the current previews
                        if (index >= 0) {
                            // A null preview list counts as size 0, so no index is selected. With
                            // 3 previews, index 3 is skipped.
                            val previews = editViewModel.previewState.value?.size ?: 0
                            if (index < previews) {
                                editViewModel.progressState.update { index }
                            }
                        }
                    }
                }
        }
        editViewModel.setPlayingState(false)
    }

    /**
     * Returns false after showing a toast when a clip is too long. Live photo media always passes,
     * and without a context the check falls through to true.
     */
    fun checkSaveDuration(): Boolean {
        if (editViewModel.mediaType == EditMediaType.LIVE_PHOTO) {
            return true
        }
        if (editViewModel.itemsState.value.size > 1) {
            context?.let { ctx ->
                val sb = StringBuilder(ctx.getString(R.string.live_save_exceed_limit_1))
                // Collects the indices of clips with endTime minus startTime at or above
                // 6,000,000. Clips of 3M, 7M and 6M give [1, 2], which appear in the message as
                // "2" and "3".
                val invalidIndices = editViewModel.itemsState.value
                    .mapIndexed { index, item ->
                        index to (item.endTime - item.startTime >= 6 * 1_000_000)
                    }
                    .filter { it.second }
                    .map { it.first }
                invalidIndices.forEachIndexed { index, clipIndex ->
                    sb.append(
                        ctx.getString(
                            R.string.live_save_exceed_limit_2,
                            (clipIndex + 1).toString()
                        )
                    )
                    // Adds a separator between entries but not after the last one.
                    if (index != invalidIndices.size - 1) {
                        sb.append(", ")
                    }
                }
                if (invalidIndices.isNotEmpty()) {
                    sb.append(ctx.getString(R.string.live_save_exceed_limit_3))
                    BaseFragment.showToast(this@EditStateFragment, sb.toString())
                    return false
                }
            }
        } else {
            // With one item, the length is the position minus the trim start, using the same
            // 6,000,000 limit.
            val diff = editViewModel.positionFlow.value - editViewModel.trimStartFlow.value
            if (diff >= 6 * 1_000_000) {
                context?.let { ctx ->
                    val str = ctx.getString(R.string.live_save_exceed_limit_1)
                        .replace("，", "")
                    BaseFragment.showToast(this@EditStateFragment, str)
                    return false
                }
            }
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        binding = FragmentEditStateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The live photo indicator is visible only for LIVE_PHOTO media.
        binding.ivLivePhoto.visibility = if (editViewModel.mediaType ==  EditMediaType.LIVE_PHOTO) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // For images, the playback and format controls become INVISIBLE, so they keep their layout
        // space. The save button also loses its padding and background.
        if (editViewModel.mediaType == EditMediaType.IMAGE) {
            binding.ivPlayState.visibility = View.INVISIBLE
            binding.tvPlayTime.visibility = View.INVISIBLE
            binding.tvTotalTime.visibility = View.INVISIBLE
            binding.ivToggleFormat.visibility = View.INVISIBLE
            binding.llSave.setPadding(0, 0, 0, 0)
            binding.llSave.setBackgroundResource(0)
        }
        if (MediaHelpers.isLivePhotoUnsupported()) {
            // Inside this branch the condition is already true, so the format toggle is always set
            // to INVISIBLE here.
            binding.ivToggleFormat.visibility = if (MediaHelpers.isLivePhotoUnsupported()) View.INVISIBLE else View.VISIBLE
            binding.llSave.setBackgroundResource(0)
        }
        // The integer passed to EditClickListener varies per view. The twelve click codes here are
        // 0 through 11, each used once.
        binding.ivPlayState.setOnClickListener(EditClickListener(this, 0))
        binding.ivToggleFormat.setOnClickListener(EditClickListener(this, 3))
        binding.flSaveFormatPanel.setOnClickListener(EditClickListener(this, 4))
        binding.clSaveFormatVideo.setOnClickListener(EditClickListener(this, 5))
        binding.clSaveFormatLivePhoto.setOnClickListener(EditClickListener(this, 6))
        binding.ivUndo.setOnClickListener(EditClickListener(this, 7))
        binding.ivRedo.setOnClickListener(EditClickListener(this, 8))
        binding.llSave.setOnClickListener(EditClickListener(this, 9))
        binding.ivBack.setOnClickListener(EditClickListener(this, 10))
        binding.ivPrev.setOnClickListener(EditClickListener(this, 11))
        binding.ivNext.setOnClickListener(EditClickListener(this, 1))
        binding.llPortraitVip.setOnClickListener(EditClickListener(this, 2))
        // The original-image view uses a touch listener rather than a click listener.
        binding.ivOriginal.setOnTouchListener(CameraTouchListener(this, 3))

        // These collectors run in the view's lifecycleScope and are cancelled when the view is
        // destroyed.
        with(viewLifecycleOwner.lifecycleScope) {
            launch(block = EditStateCollector(this@EditStateFragment))
            launch(block = EditStatePersistCollector(this@EditStateFragment))
            launch(block = EditStateCompletionCollector(this@EditStateFragment))
            // Only the redo stack is collected directly here, with an EditStateFlowCollector given
            // code 3.
            launch { undoRedoViewModel.redoStack.collect(EditStateFlowCollector(this@EditStateFragment, 3)) }
            launch(block = EditStateCombinedFlowCollector(this@EditStateFragment))
            launch(block = EditStateFlowCollectorB(this@EditStateFragment))
            launch { collectEditState() }
            launch(block = EditStateCombineCollector(this@EditStateFragment))
        }
    }
}
