package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.prilaren.camcorder.databinding.FragmentEditCutBinding
import com.prilaren.camcorder.edit.vm.EditTab
import com.prilaren.camcorder.edit.vm.EditUndoRedoVM
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.fragment.BaseFragment
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class EditCutPanel : BaseFragment() {
    private lateinit var binding: FragmentEditCutBinding

    private val editVM by activityViewModels<EditVM>()
    private val undoRedoVM by activityViewModels<EditUndoRedoVM>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentEditCutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // cut seek callbacks
        binding.progressView.setCallback(object : CutSeekCallback {
            override fun onStartCut() {
            }

            // Playback moves to the seek time first, then the selected clip's cut is updated at
            // that same time.
            override fun onTimeChange(timeUs: Long) {
                editVM.setPlaybackTime(timeUs)
                // 选中的clip所对应的时间需要更新
                editVM.replaceClipCut(timeUs)
            }

            override fun onEndCut(timeUs: Long) {
            }
        })
        lifecycleScope.launch {
            editVM.playbackTimeState.collect {
                // Redrawn on each time change with the current project duration. Project changes
                // also redraw, because the duration can change.
                binding.progressView.setState(it, editVM.getProjectDuration())
            }
        }
        lifecycleScope.launch {
            editVM.absTimeClipDurationState.collect {
                binding.progressView.setSelectDuration(
                    it,
                    editVM.getProjectDuration()
                )
            }
        }
        lifecycleScope.launch {
            // Cut heads exist only on the cut tab. Elsewhere an empty list clears them. Each head
            // is placed at its durationFrom, as a Long.
            combine(
                editVM.activePanelState,
                editVM.mainProgressHead,
                transform = { tab, mainIndexs ->
                    if (tab != EditTab.CUT) {
                        return@combine emptyList<Long>()
                    }
                    mainIndexs.map { data ->
                        data.timeRange.durationFrom.toLong()
                    }
                }
            ).collect { headList ->
                binding.progressView.headList = headList
                // Redraw so the new heads appear.
                binding.progressView.invalidate()
            }
        }
        lifecycleScope.launch {
            combine(
                editVM.activePanelState,
                editVM.selectedItemIdState,
                transform = { tab, selectedItemId ->
                    tab == EditTab.CUT && selectedItemId != null
                },
            ).collect {
                // Cutting is possible only on the cut tab with an item selected.
                binding.progressView.isEnabled = it
            }
        }
        lifecycleScope.launch {
            editVM.projectState.collect {
                binding.progressView.setState(editVM.playbackTimeState.value, editVM.getProjectDuration())
            }
        }
        lifecycleScope.launch {
            editVM.selectedItemIdState.collect {
                // Redraw so the selection highlight follows the new item.
                binding.progressView.invalidate()
            }
        }
        // width of the visible window of the timeline
        val minSizeRatio = editVM.minSizeRatio
        // Read once when the view is created and not observed afterwards.
        binding.progressView.setViewWidthPercentagePerSecond(minSizeRatio)
    }
}
