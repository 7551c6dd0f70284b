package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.y9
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
    private val undoRedoVm: EditUndoRedoVM by activityViewModels()
    private val cameraVm: EditCameraVM by activityViewModels()
    val cameraVM: EditCameraVM get() = cameraVm

    private lateinit var binding: FragmentEditSizeBinding

    // 是否调整过尺寸
    private var sizeChanged = false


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

        // INVISIBLE rather than GONE keeps the playback row's space, so the layout is the same for
        // images.
        binding.clPlaybackProgress.visibility =  if (editVM.mediaType == EditMediaType.IMAGE) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        y9.W(binding.btn4By5) {
            sizeChanged = true
            editVM.updateCanvasRatio(4, 5)
        }
        y9.W(binding.btn5By4) {
            sizeChanged = true
            editVM.updateCanvasRatio(5, 4)
        }
        y9.W(binding.btn9By16) {
            sizeChanged = true
            editVM.updateCanvasRatio(9, 16)
        }
        y9.W(binding.btn16By9) {
            sizeChanged = true
            editVM.updateCanvasRatio(16, 9)
        }
        y9.W(binding.btn2By3) {
            sizeChanged = true
            editVM.updateCanvasRatio(2, 3)
        }
        y9.W(binding.btn3By2) {
            sizeChanged = true
            editVM.updateCanvasRatio(3, 2)
        }

        binding.clReset.setOnClickListener {
            sizeChanged = true
            editVM.resetCanvasRatio()
        }
        binding.ivCancel.setOnClickListener {
            // Cancel only restores the snapshot and records no undo step.
            editVM.restoreEditSizeSnapshot()
        }
        binding.ivConfirm.setOnClickListener {
            // Confirming without any size tap adds no undo step.
            if (sizeChanged) {
                undoRedoVm.recordEditSize()
            }
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean,
            ) {
                // Only user drags seek. Progress set from videoPlaybackState arrives with fromUser
                // false, so it does not seek back.
                if (fromUser) {
                    cameraVM.seekPlayback(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        lifecycleScope.launch {
            // 时长变化后更新进度条范围
            editVM.mediaDurationState.collect {
                // Reads editVM.mediaDuration rather than the emitted value; toInt truncates
                // anything beyond the Int range.
                binding.seekBar.max = editVM.mediaDuration.toInt()
            }
        }
        lifecycleScope.launch {
            cameraVM.videoPlaybackState.collect {
                // A null state leaves the bar and time label unchanged.
                if (it == null) {
                    return@collect
                }
                binding.seekBar.progress = it.toInt()
                // The value is divided by 1000 for formatElapsedTime, which takes seconds; for
                // example, 83500 becomes 83, shown as "01:23".
                binding.tvPlayTime.text = DateUtils.formatElapsedTime(it.toLong() / 1000)
            }
        }
        lifecycleScope.launch {
            editVM.editSizeState.collect {
                // Re-evaluated on each editSizeState emission, so the confirm button turns
                // selected once any size tap has happened.
                binding.ivConfirm.isSelected = sizeChanged
            }
        }
    }
}
