/*
 * Hosts the crop view of the editor. It passes its drag and pinch callbacks to
 * EditCropDragListener and follows the output ratio and the crop frame from the activity-scoped
 * EditVM, so that crop edits are shared with the other editor screens.
 */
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
    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var binding: FragmentEditCropBinding

    /**
     * Resolved on the first read of value, which needs the fragment to be attached to its
     * activity.
     */
    @JvmField
    val editVM: Lazy<EditVM> = activityViewModels()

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
        // Drags and pinches on the crop view move and zoom the picture under the crop.
        binding.cropView.callback = EditCropDragListener(this)
        // Two separate coroutines, because each collect suspends for as long as its flow runs;
        // both stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // The handles keep the chosen output ratio.
            editVM.value.ratioFlow.collect(EditCropFlowCollector(this@EditCropFragment, 0))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The crop frame in view pixels.
            editVM.value.previewCropFlow.collect(EditCropFlowCollector(this@EditCropFragment, 1))
        }
    }
}
