package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilaren.camcorder.camerakit.adapter.CameraAdapter
import com.prilaren.camcorder.camerakit.frame.adapter.FrameAdapter
import com.prilaren.camcorder.databinding.FragmentEditCameraBinding
import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditNavigationVM
import com.prilaren.camcorder.edit.vm.EditTab
import com.prilaren.camcorder.edit.vm.EditUndoRedoVM
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import editstate.CameraAttributes
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Camera and frame picker for the selected item. The view models are activity-scoped, so this
 * panel shares state with the other edit panels.
 */
class EditCameraPanel : BaseFragment() {
    private lateinit var binding: FragmentEditCameraBinding

    private val editVM by activityViewModels<EditVM>()
    private val editCameraVM by activityViewModels<EditCameraVM>()
    private val undoRedoVM by activityViewModels<EditUndoRedoVM>()
    private val navigationVM by activityViewModels<EditNavigationVM>()

    private val cameraAdapter = CameraAdapter(singleSelect = true)
    private val frameAdapter = FrameAdapter(singleSelect = true)

    // local state
    private var selectedCamera: AnalogCamera? = null

    private var selectedFrame: CameraFrame? = null

    private var showCamera = true

    private var showFrame = true

    /**
     * Does nothing unless the camera tab is active, because apply-to-all belongs to this panel
     * only.
     */
    private fun applyCameraToAll(camera: AnalogCamera) {
        // 只在相机面板选中时才能应用到全部
        if (editVM.activePanelState.value != EditTab.CAMERA) {
            return
        }
        val items = editVM.itemsState.value
        // The old attributes are captured before launching, so undo gets the state from before
        // every item is changed.
        val oldAttributes = CameraAttributes(
            itemIds = items.map { it.id },
            itemNames = items.map { it.name },
            itemSelectedList = items.map { it.enabled },
            gridVisible = editCameraVM.gridVisible.value
        )
        // change
        lifecycleScope.launch {
            ViewItemCameraUtil.changeAllItemsCamera(
                lifecycleScope = lifecycleScope,
                editVM = editVM,
                editCameraVM = editCameraVM,
                undoRedoVM = undoRedoVM,
                oldAttributes = oldAttributes,
                newCamera = camera
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentEditCameraBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter transition waits until the frame list has been laid out. The posted runnable
        // runs after the next layout pass.
        postponeEnterTransition()
        binding.rvFrame.post { startPostponedEnterTransition() }
        binding.rvCamera.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = cameraAdapter
        }
        // Clicks are ignored off the camera tab or without a selected item and view. Old camera
        // and frame are read before launch so undo records the values from before the change.
        cameraAdapter.itemListener = camera@{
            if (editVM.activePanelState.value != EditTab.CAMERA) {
                return@camera
            }
            val cameraItem = (it as? CameraItem) ?: return@camera
            val selectedItem = editVM.selectedItemState.value ?: return@camera
            val selectedView = editVM.selectedViewState.value ?: return@camera
            val oldCamera = selectedCamera
            val oldFrame = selectedFrame
            // 处理数据
            lifecycleScope.launch {
                ViewItemCameraUtil.changeSelectedItemCamera(
                    context = requireContext(),
                    lifecycleScope = lifecycleScope,
                    itemId = selectedItem.id,
                    itemView = selectedView,
                    editVM = editVM,
                    editCameraVM = editCameraVM,
                    undoRedoVM = undoRedoVM,
                    oldCamera = oldCamera,
                    oldFrame = oldFrame,
                    newCamera = cameraItem.camera
                )
            }
        }
        binding.rvFrame.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = frameAdapter
        }
        // Frame clicks need the same tab and selection checks as camera clicks.
        frameAdapter.listener = frame@{
            if (editVM.activePanelState.value != EditTab.CAMERA) {
                return@frame
            }
            val selectedItem = editVM.selectedItemState.value ?: return@frame
            val selectedView = editVM.selectedViewState.value ?: return@frame
            // 处理数据
            lifecycleScope.launch {
                // If no camera is selected when this runs, the launch returns and the frame is
                // left unchanged.
                ViewItemCameraUtil.changeSelectedItemFrame(
                    context = requireContext(),
                    lifecycleScope = lifecycleScope,
                    itemId = selectedItem.id,
                    itemView = selectedView,
                    editVM = editVM,
                    undoRedoVM = undoRedoVM,
                    newFrame = it,
                    selectedCamera = selectedCamera ?: return@launch
                )
            }
        }
        // Choosing a tab also expands the panel, because the frame list only shows when the panel
        // is expanded and frames are requested.
        binding.tvCamera.setOnClickListener {
            editVM.cameraShowingFrameListState.value = false
            editVM.scalePanelHeightState.value = true
        }
        binding.tvFrame.setOnClickListener {
            editVM.cameraShowingFrameListState.value = true
            editVM.scalePanelHeightState.value = true
        }
        binding.clApplyToAll.setOnClickListener {
            // Uses the camera of the selected view. With no selected view or camera, the click
            // does nothing.
            val selectedCamera = editVM.getSelectedView()?.getCamera() ?: return@setOnClickListener
            applyCameraToAll(selectedCamera)
        }

        // collect callbacks
        lifecycleScope.launch {
            // Local copies of the selection's camera and frame, used as the old values for undo in
            // the click handlers.
            editVM.selectedItemState.collect {
                selectedCamera = it?.view?.getCamera()
                selectedFrame = it?.camera?.frame
            }
        }
        lifecycleScope.launch {
            // Item views changed, so resync the highlights. The frame is set without a callback so
            // that syncing never triggers a frame change.
            editVM.allItemsViewsState.collect {
                // curr selected camera
                val selectedItem = editVM.selectedItemState.value
                if (selectedItem != null) {
                    val itemView = selectedItem.view
                    if (itemView != null) {
                        val selectedCamera = itemView.getCamera()
                        cameraAdapter.setSelectedCamera(selectedCamera)
                    }
                    val itemCamera = selectedItem.camera
                    val frame = itemCamera.frame
                    // A null frame clears the frame highlight instead of keeping a stale one.
                    if (frame == null) {
                        frameAdapter.setFrameUnselected()
                    } else {
                        frameAdapter.setSelectedFrameWithoutCallback(frame)
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Entering the camera tab always resets to the camera list with the panel expanded.
            editVM.activePanelState.collect {
                if (it != EditTab.CAMERA) {
                    return@collect
                }
                editVM.cameraShowingFrameListState.value = false
                editVM.scalePanelHeightState.value = true
            }
        }
        // panel height changer
        lifecycleScope.launch {
            // Exactly one list is visible. Frames show only when the panel is expanded and the
            // frame list is requested. Otherwise cameras show.
            combine(
                editVM.scalePanelHeightFlow,
                editVM.cameraShowingFrameListState,
                transform = { scaled, showing ->
                    scaled && showing
                }
            ).collect {
                showFrame = it
                showCamera = !it
                binding.rvCamera.isVisible = showCamera
                binding.rvFrame.isVisible = showFrame
                binding.tvCamera.isSelected = showCamera
                binding.ivCameraDot.isSelected = showCamera
                binding.tvFrame.isSelected = showFrame
                binding.ivFrameDot.isSelected = showFrame
            }
        }
        // after scale height
        lifecycleScope.launch {
            // Only completed scale events (true) are handled.
            editVM.afterScalePanelHeightFlow.collect {
                if (!it) {
                    return@collect
                }
                // the panel was collapsed while the frame list was showing: go back to the camera list
                if (editVM.cameraShowingFrameListState.value && !editVM.scalePanelHeightState.value) {
                    editVM.cameraShowingFrameListState.value = false
                    editVM.scalePanelHeightState.value = true
                }
            }
        }
        // camera/frame lists
        lifecycleScope.launch {
            // The transform does the work and returns Unit, so the empty collect only drives it.
            // Cameras are resubmitted on list, tab or selection change, but only on the camera
            // tab.
            combine(
                editVM.camerasState,
                editVM.activePanelState,
                editVM.getSelectedViewState(),
                transform = { cameras, activeTab, _ ->
                    if (activeTab != EditTab.CAMERA) {
                        return@combine
                    }
                    // cameras are listed for the ratio of the selected camera
                    val camera = editVM.getSelectedCamera()
                    cameraAdapter.submitCameraList(camera?.ratio, cameras)
                }
            ).collect { }
        }
        lifecycleScope.launch {
            editVM.framesState.collect {
                frameAdapter.submitFrameList(it)
            }
        }
        lifecycleScope.launch {
            editCameraVM.gridVisible.collect {
                // The apply-to-all button's selected state follows grid visibility.
                binding.clApplyToAll.isSelected = it
            }
        }
        lifecycleScope.launch {
            // On the camera tab, highlights follow the selected view. A null view clears both the
            // camera and the frame highlight.
            editVM.getSelectedViewState().collect {
                if (editVM.activePanelState.value != EditTab.CAMERA) {
                    return@collect
                }
                val selectedCamera = it?.getCamera()
                cameraAdapter.setSelectedCamera(selectedCamera)

                val frame = it?.getFrame()
                if (frame == null) {
                    frameAdapter.setFrameUnselected()
                } else {
                    frameAdapter.setSelectedFrameWithoutCallback(frame)
                }
            }
        }
    }
}
