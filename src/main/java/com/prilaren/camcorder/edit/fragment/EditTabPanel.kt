/*
 * Builds the edit screen's tab bar. It decides which tabs appear, and where they sit, from the
 * media type in the activity-scoped EditVM and from DeviceCompat.isSupported. Each tab gets a
 * click listener tagged with an index from 0 to 3. Three coroutines on the view lifecycle scope
 * then keep the tab state in step with flows. The view models are shared with the host activity,
 * so other fragments there see the same state.
 */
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
import app.device.DeviceCompat
import kotlinx.coroutines.launch

class EditTabPanel : BaseFragment() {

    lateinit var binding: FragmentEditTabBinding

    val editVm by activityViewModels<EditVM>()

    /**
     * These are exposed as Lazy fields so helper classes can reach them; each view model is
     * resolved only on the first read of value.
     */
    @JvmField
    val cameraVM: Lazy<EditCameraVM> = activityViewModels()

    @JvmField
    val undoRedoVM: Lazy<EditUndoRedoVM> = activityViewModels()

    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentEditTabBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cut tab appears only for video.
        binding.cutTab.isVisible = editVm.mediaType == EditMediaType.VIDEO

        // The portrait tab appears only for images on a supported device.
        binding.portraitTab.isVisible = editVm.mediaType == EditMediaType.IMAGE && DeviceCompat.isSupported

        // The "new" badge is set only while the has_show_edit_portrait preference is false;
        // otherwise it keeps the layout's own visibility.
        if (!AppDataPrefs.getBoolean("has_show_edit_portrait", false)) {
            binding.ivPortraitNew.isVisible = editVm.mediaType == EditMediaType.IMAGE && DeviceCompat.isSupported
        }

        // The camera and size tabs spread out when a third tab is visible. For a video, or an
        // image on a supported device, camera sits at 0.126 and size at 0.874. In every other case
        // they move inward to 0.224 and 0.776.
        binding.cameraTab.updateLayoutParams<ConstraintLayout.LayoutParams> {
            horizontalBias = when (editVm.mediaType) {
                EditMediaType.VIDEO -> 0.12605043f
                EditMediaType.IMAGE -> if (DeviceCompat.isSupported) 0.12605043f else 0.22408964f
                else -> 0.22408964f
            }
        }

        binding.sizeTab.updateLayoutParams<ConstraintLayout.LayoutParams> {
            horizontalBias = when (editVm.mediaType) {
                EditMediaType.VIDEO -> 0.8739496f
                EditMediaType.IMAGE -> if (DeviceCompat.isSupported) 0.8739496f else 0.7759104f
                else -> 0.7759104f
            }
        }

        // Every tab gets a listener, but a tab made invisible above cannot receive clicks.
        binding.cameraTab.setOnClickListener(EditTabClickListener(this, 0))
        binding.sizeTab.setOnClickListener(EditTabClickListener(this, 1))
        binding.cutTab.setOnClickListener(EditTabClickListener(this, 2))
        binding.portraitTab.setOnClickListener(EditTabClickListener(this, 3))

        // Selection follows the active tab, the portrait flag of the shown item and membership.
        viewLifecycleOwner.lifecycleScope.launch(block = EditTabPanelFlowCollectorA(this))
        viewLifecycleOwner.lifecycleScope.launch(block = EditTabPanelFlowCollectorB(this))
        // This collector is cancelled together with the view, like the two above.
        viewLifecycleOwner.lifecycleScope.launch(block = EditTabPanelPurchaseCollector(this))
    }
}
