package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.databinding.FragmentEditTabBinding
import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditMediaType
import com.prilaren.camcorder.edit.vm.EditUndoRedoVM
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.pro.isPro
import app.device.DeviceCompat
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class EditTabPanel : BaseFragment() {

    private lateinit var binding: FragmentEditTabBinding

    val editVm by activityViewModels<EditVM>()

    private val cameraVm by activityViewModels<EditCameraVM>()

    private val undoRedoVm by activityViewModels<EditUndoRedoVM>()

    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentEditTabBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cut is only offered for video, and Portrait only for images on devices where
        // DeviceCompat.isSupported.
        binding.llCut.isVisible = editVm.mediaType == EditMediaType.VIDEO

        binding.llPortrait.isVisible = editVm.mediaType == EditMediaType.IMAGE && DeviceCompat.isSupported

        // The "new" badge is only considered until the pref flag is set; after that it keeps its
        // layout default.
        if (!AppDataPrefs.getBoolean("has_show_edit_portrait", false)) {
            binding.ivPortraitNew.isVisible = editVm.mediaType == EditMediaType.IMAGE && DeviceCompat.isSupported
        }

        // The biases mirror each other: 0.12605043 + 0.8739496 = 1 when a middle tab (Cut or
        // Portrait) is shown, and 0.22408964 + 0.7759104 = 1 when it is not. Any other media type
        // uses the wider pair.
        binding.llCamera.updateLayoutParams<ConstraintLayout.LayoutParams> {
            horizontalBias = when (editVm.mediaType) {
                EditMediaType.VIDEO -> 0.12605043f
                EditMediaType.IMAGE -> if (DeviceCompat.isSupported) 0.12605043f else 0.22408964f
                else -> 0.22408964f
            }
        }

        binding.llSize.updateLayoutParams<ConstraintLayout.LayoutParams> {
            horizontalBias = when (editVm.mediaType) {
                EditMediaType.VIDEO -> 0.8739496f
                EditMediaType.IMAGE -> if (DeviceCompat.isSupported) 0.8739496f else 0.7759104f
                else -> 0.7759104f
            }
        }

        binding.llCamera.setOnClickListener { editVm.clickEditTab(EditTab.Camera) }
        binding.llSize.setOnClickListener { editVm.clickEditTab(EditTab.Size) }
        binding.llCut.setOnClickListener { editVm.clickEditTab(EditTab.Cut) }
        binding.llPortrait.setOnClickListener { editVm.clickEditTab(EditTab.Portrait) }

        // combine emits only after all three flows have emitted once, then re-runs on any change.
        // The Camera tab is highlighted only for images, even when it is selected for video.
        viewLifecycleOwner.lifecycleScope.launch {
            editVm.selectedEditTabFlow
                .combine(editVm.mediaTypeFlow) { selectedTab, mediaType ->
                    selectedTab to mediaType
                }.combine(Pro.lifecycleFlow) { (selectedTab, mediaType), unlocks ->
                    Triple(selectedTab, mediaType, unlocks)
                }.collect { (selectedTab, mediaType, unlocks) ->

                    binding.llCamera.setOnSelectChanged(mediaType == EditMediaType.IMAGE && selectedTab == EditTab.Camera)
                    binding.llSize.setOnSelectChanged(selectedTab == EditTab.Size)
                    binding.llCut.setOnSelectChanged(selectedTab == EditTab.Cut)
                    binding.llPortrait.setOnSelectChanged(mediaType == EditMediaType.IMAGE && selectedTab == EditTab.Portrait)

                    // Any state other than Portrait being selected hides the badge, including the
                    // first emission.
                    if (selectedTab != EditTab.Portrait && binding.ivPortraitNew.isVisible) {
                        binding.ivPortraitNew.isVisible = false
                    }

                    // The VIP marker shows only on a selected image Portrait tab, on a supported
                    // device, for users without pro.
                    if (mediaType == EditMediaType.IMAGE && selectedTab == EditTab.Portrait) {
                        binding.ivPortraitVip.isVisible = DeviceCompat.isSupported && isPro(unlocks).not()
                    } else {
                        binding.ivPortraitVip.isVisible = false
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // For images the right button always stays enabled, and for video it is always
            // disabled. The flag only toggles the left button, and other media types leave both as
            // they are.
            undoRedoVm.showSurroundingCameraEnableFlow.collect { enableStateUpdate ->
                when (editVm.mediaType) {
                    EditMediaType.IMAGE -> {
                        if (enableStateUpdate) {
                            binding.llCamera.setButtonState(leftEnable = false, rightEnable = true)
                        } else {
                            binding.llCamera.setButtonState(leftEnable = true, rightEnable = true)
                        }
                    }
                    EditMediaType.VIDEO -> {
                        if (enableStateUpdate) {
                            binding.llCamera.setButtonState(leftEnable = false, rightEnable = false)
                        } else {
                            binding.llCamera.setButtonState(leftEnable = true, rightEnable = false)
                        }
                    }
                    else -> {

                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Every return to NORMAL restores the selected tab again, not just the first one.
            editVm.editViewStateFlow.filter { it == EditViewState.NORMAL }.collect {
                editVm.restoreSelectedEditTabFlow()
            }
        }
    }
}
