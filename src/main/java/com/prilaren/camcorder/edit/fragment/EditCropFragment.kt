package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.prilaren.camcorder.databinding.FragmentEditCropBinding
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.fragment.BaseFragment
import kotlinx.coroutines.launch

class EditCropFragment : BaseFragment() {
    private lateinit var binding: FragmentEditCropBinding

    private val editVM by activityViewModels<EditVM>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentEditCropBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rotation changes are received but ignored here.
        binding.root.setCallback(object : CropEditCallback {
            override fun onRotateDegreeChange(degree: Float) {
            }
        })
        lifecycleScope.launch {
            // The original size is applied only when the project and both canvas dimensions are
            // present. Otherwise the view keeps its previous size.
            editVM.originProjectState.collect {
                val width = it?.canvasSize?.sizeW ?: return@collect
                val height = it.canvasSize?.sizeH ?: return@collect
                binding.root.setOriginSize(width, height)
            }
        }
        lifecycleScope.launch {
            // The aspect ratio follows the current project canvas. A null project or canvas leaves
            // it unchanged.
            editVM.projectState.collect {
                val size = it?.canvasSize ?: return@collect
                val ratio = size.aspectRatio
                binding.root.setAspectRatio(ratio)
            }
        }
    }
}
