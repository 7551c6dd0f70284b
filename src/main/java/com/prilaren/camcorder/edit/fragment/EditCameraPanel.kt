/*
 * Shows the editor's camera and frame pickers as two horizontal lists and keeps them in step with
 * the activity-scoped edit view models, which other panels share. onViewCreated wires the tap
 * listeners, the tab switches and the apply-to-all toggle, then starts one collector per flow.
 * Changes to item cameras, frames, enabled flags or the grid flag are taken as undo steps. A
 * CameraHistoryItem snapshot is taken before each change. The apply-to-all toggle records the
 * change with an AttributeChangeCommand, while applyCameraToAll passes its snapshot to
 * CameraChangeRecorder.
 */
package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilaren.camcorder.camerakit.adapter.CameraAdapter
import com.prilaren.camcorder.camerakit.frame.adapter.FrameAdapter
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.camerakit.view.CameraItemListener
import com.prilaren.camcorder.databinding.FragmentEditCameraBinding
import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditNavigationVM
import com.prilaren.camcorder.edit.vm.EditTab
import com.prilaren.camcorder.edit.vm.EditUndoRedoVM
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import history.AttributeChangeCommand
import history.CameraHistoryItem
import kotlinx.coroutines.launch

class EditCameraPanel : BaseFragment() {
    lateinit var binding: FragmentEditCameraBinding

    /**
     * A private delegate with a public getter lets helper classes such as the listeners and
     * collectors reach the same activity-wide instance.
     */
    private val editVm by activityViewModels<EditVM>()
    val editVM: EditVM get() = editVm
    private val editCameraVm by activityViewModels<EditCameraVM>()
    val editCameraVM: EditCameraVM get() = editCameraVm
    /**
     * Kept as a Lazy field, so callers must read value, which resolves the view model only once
     * the fragment is attached.
     */
    @JvmField
    val undoRedoVM: Lazy<EditUndoRedoVM> = activityViewModels()
    @JvmField
    val navigationVM: Lazy<EditNavigationVM> = activityViewModels()

    @JvmField
    val cameraAdapter = CameraAdapter(true)
    @JvmField
    val frameAdapter = FrameAdapter(true)

    // The camera or frame last tapped; a finished download applies only if it is still this one.
    @JvmField
    var selectedCamera: AnalogCamera? = null

    @JvmField
    var selectedFrame: CameraFrame? = null

    // The first scroll of each list jumps instead of animating.
    @JvmField
    var showCamera = true

    @JvmField
    var showFrame = true

    /**
     * Static so that listener objects outside the class can call it with the panel passed in.
     */
    companion object {
        /**
         * Does nothing unless the camera tab is active. The camera goes to the shown item, or to
         * every item while apply-to-all is on, as one undo step.
         */
        @JvmStatic
        fun applyCameraToAll(panel: EditCameraPanel, camera: AnalogCamera) {
            // 只在相机面板选中时才能应用
            if (panel.editVM.activePanelState.value != EditTab.CAMERA) {
                // Any other tab leaves items and history untouched, so no empty undo step is
                // recorded.
                return
            }
            val items = panel.editVM.itemsState.value
            // The lists are parallel, indexed by item position: three items give three entries in
            // each list, plus the single grid flag.
            val oldAttributes = CameraHistoryItem(
                items.map { it.cameraId },
                items.map { it.frameId },
                items.map { it.enabled },
                panel.editCameraVM.gridVisible.value
            )
            // Runs in the fragment's lifecycleScope, not the view's, so it keeps going if the view
            // is torn down before the fragment is destroyed.
            panel.lifecycleScope.launch(block = CameraChangeRecorder(panel, camera, oldAttributes))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentEditCameraBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the transition is postponed, it must be started again. The post makes that
        // happen only after the frame list has taken its turn on the view's message queue.
        postponeEnterTransition()
        binding.rvFrame.post { startPostponedEnterTransition() }
        binding.rvCamera.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = cameraAdapter
        }
        cameraAdapter.itemListener = CameraItemListener(this, 1)
        binding.rvFrame.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = frameAdapter
        }
        frameAdapter.listener = EditCameraFrameListener(this)
        binding.cameraTab.setOnClickListener(EditCameraClickListener(this, 0))
        binding.frameTab.setOnClickListener(EditCameraClickListener(this, 1))
        // Apply-to-all is the grid flag: while on, camera and frame changes go to every item.
        // Turning it on gives every item the shown item's camera, so each toggle is an undo step;
        // the after-snapshot is read once setGridVisible(null) has returned.
        binding.clApplyToAll.setOnClickListener {
            val items = editVM.itemsState.value
            // A lambda, so that the before and after snapshots are built the same way from the
            // same items list.
            val state = {
                CameraHistoryItem(items.map { it.cameraId }, items.map { it.frameId },
                    items.map { it.enabled }, editCameraVM.gridVisible.value)
            }
            val before = state()
            editCameraVM.setGridVisible(null)
            // The pair of snapshots becomes one entry that undo and redo can swap between.
            undoRedoVM.value.recordEdit(AttributeChangeCommand(before, state()))
        }

        // Each flow gets its own coroutine because collect suspends until the flow ends. All of
        // them are cancelled when the view is destroyed, so none of them touches a stale binding.
        viewLifecycleOwner.lifecycleScope.launch { CameraManager.sortedCameras.collect(EditCameraPanelCollector(this@EditCameraPanel, 0)) }
        viewLifecycleOwner.lifecycleScope.launch { editCameraVM.frameList.collect(EditCameraPanelCollector(this@EditCameraPanel, 1)) }
        viewLifecycleOwner.lifecycleScope.launch { collectCameraPanelH() }
        viewLifecycleOwner.lifecycleScope.launch { collectCameraPanelL() }
        viewLifecycleOwner.lifecycleScope.launch { collectCameraPanelB() }
        viewLifecycleOwner.lifecycleScope.launch { collectPurchaseState() }
        viewLifecycleOwner.lifecycleScope.launch { collectGridVisible() }
        viewLifecycleOwner.lifecycleScope.launch { collectSelectedCamera() }
        viewLifecycleOwner.lifecycleScope.launch { collectEvents() }
    }
}
