/*
 * Panel for picking a crop ratio for the edited media, with a playback progress bar for video and
 * live photos. onViewCreated hides the bar for images, gives each of the nine buttons an
 * EditSizeClickListener with its action code, hooks up the seek bar and starts three collectors on
 * the view lifecycle scope. The handlers get the panel itself and work through its public view
 * models, binding and sizeChanged field.
 */
package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.FragmentEditSizeBinding
import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditMediaType
import com.prilaren.camcorder.edit.vm.EditUndoRedoVM
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.fragment.BaseFragment
import kotlinx.coroutines.launch

class EditSizePanel : BaseFragment() {

    private val editVm: EditVM by activityViewModels()
    val editVM: EditVM get() = editVm
    /**
     * Held as the Lazy itself, so the undo/redo view model is only resolved when a reader asks for
     * value.
     */
    @JvmField
    val undoRedoVm: Lazy<EditUndoRedoVM> = activityViewModels()
    private val cameraVm: EditCameraVM by activityViewModels()
    val cameraVM: EditCameraVM get() = cameraVm

    lateinit var binding: FragmentEditSizeBinding

    // 是否正在拖动进度条
    @JvmField
    var sizeChanged = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditSizeBinding.bind(
            inflater.inflate(R.layout.fragment_edit_size, container, false)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // INVISIBLE rather than GONE keeps the bar's space in the layout for images.
        binding.clPlaybackProgress.visibility =  if (editVM.mediaType == EditMediaType.IMAGE) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        // 0-5 pick a ratio, 6 resets to the ratio and crop the panel opened with, 7 cancels and
        // 8 confirms; both leave the panel.
        binding.btn4By5Click.setOnClickListener(EditSizeClickListener(this, 0))
        binding.btn5By4Click.setOnClickListener(EditSizeClickListener(this, 1))
        binding.btn9By16Click.setOnClickListener(EditSizeClickListener(this, 2))
        binding.btn16By9Click.setOnClickListener(EditSizeClickListener(this, 3))
        binding.btn2By3Click.setOnClickListener(EditSizeClickListener(this, 4))
        binding.btn3By2Click.setOnClickListener(EditSizeClickListener(this, 5))
        binding.clReset.setOnClickListener(EditSizeClickListener(this, 6))
        binding.ivCancel.setOnClickListener(EditSizeClickListener(this, 7))
        binding.ivConfirm.setOnClickListener(EditSizeClickListener(this, 8))

        binding.seekBar.setOnSeekBarChangeListener(EditSizeSeekBarListener(this))

        // Separate launches let the collectors run side by side, and all of them stop when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = EditSizeStateCollector(this))
        viewLifecycleOwner.lifecycleScope.launch(block = EditSizeDurationCollector(this))
        viewLifecycleOwner.lifecycleScope.launch { collectSizeFlows() }
    }
}
