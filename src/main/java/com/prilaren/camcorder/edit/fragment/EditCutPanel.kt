/*
 * Timeline panel for cutting a clip. The progress view sends seek and drag callbacks to
 * EditCutSeekListener, and six collectors, each in its own view-scoped coroutine, push the cut
 * range, play position, playing flag, cut mode and further EditVM state back into the view. Undo
 * history is reached through the shared EditUndoRedoVM.
 */
package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.prilaren.camcorder.databinding.FragmentEditCutBinding
import com.prilaren.camcorder.edit.vm.EditUndoRedoVM
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.fragment.BaseFragment
import kotlinx.coroutines.launch

class EditCutPanel : BaseFragment() {
    lateinit var binding: FragmentEditCutBinding

    /**
     * The private delegate with a public getter exposes the one activity-wide EditVM to helper
     * classes.
     */
    private val editVm by activityViewModels<EditVM>()
    val editVM: EditVM get() = editVm
    @JvmField
    val undoRedoVM: Lazy<EditUndoRedoVM> = activityViewModels()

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
        binding.playbackProgressView.callback = EditCutSeekListener(this)
        // width of the visible window of the timeline; read once when the view is created.
        binding.playbackProgressView.viewWidthPercentagePerSecond = editVM.minSizeRatio

        // The collectors run side by side, since each collect suspends, and all of them are
        // cancelled with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch { collectCutRange() }
        viewLifecycleOwner.lifecycleScope.launch { collectPlayProgress() }
        viewLifecycleOwner.lifecycleScope.launch { collectPlaying() }
        viewLifecycleOwner.lifecycleScope.launch { collectCutMode() }
        // These collector objects are passed as the coroutine body itself, rather than being
        // wrapped in a lambda.
        viewLifecycleOwner.lifecycleScope.launch(block = CutPanelFlowCollector(this))
        viewLifecycleOwner.lifecycleScope.launch(block = CutPanelStateCollector(this))
    }
}
