package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.edit.vm.EditNavigationVM
import com.prilaren.camcorder.edit.vm.EditTab
import kotlinx.coroutines.launch

/**
 * Start destination of the editor's overlay graph. It draws nothing and turns the navigation
 * events of the panels into pages: camera detail, samples, record-to-unlock, the switch
 * animation, export, purchase and trial pages.
 */
class EditEmptyOverlayFragment : Fragment() {
    private val navigationVm by activityViewModels<EditNavigationVM>()
    val navigationVM: EditNavigationVM get() = navigationVm

    // The tag of the pro frame that opened the purchase page, null for other purchases.
    @JvmField
    var savedTag: String? = null

    // Set when a purchase page was opened from the editor.
    @JvmField
    var savedState: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so back only leaves the editor while no other
        // overlay page is shown.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressed = EditEmptyOverlayBackCallback(this))
        // Events are only turned into navigation while this page is the one shown.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch(block = EmptyOverlayVisibilityCollector(this@EditEmptyOverlayFragment))
                launch(block = EmptyOverlayStateCollector(this@EditEmptyOverlayFragment))
                launch { navigationVM.recordUnlockFlow.collect(EditEmptyNavCollector(this@EditEmptyOverlayFragment, 2)) }
                launch { navigationVM.overlayFlow.collect(EditEmptyNavCollector(this@EditEmptyOverlayFragment, 3)) }
                launch { navigationVM.dialogFlow.collect(EditEmptyNavCollector(this@EditEmptyOverlayFragment, 4)) }
                launch { navigationVM.sheetFlow.collect(EditEmptyNavCollector(this@EditEmptyOverlayFragment, 5)) }
                launch { navigationVM.panelFlow.collect(EditEmptyNavCollector(this@EditEmptyOverlayFragment, 6)) }
                launch { navigationVM.menuFlow.collect(EditEmptyNavCollector(this@EditEmptyOverlayFragment, 7)) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added per view and removed in onDestroyView, so recreating the view never stacks
        // listeners.
        findNavController().addOnDestinationChangedListener(destinationListener)
    }

    /**
     * 补全当前在edit destination下的状态
     */
    private val destinationListener = NavController.OnDestinationChangedListener { _, destination, args ->
        val destinationInvalid = (destination.id != R.id.edit_empty_fragment) || (savedTag?.contains("crop_view_fragment") == true)
        if (destinationInvalid) {
            return@OnDestinationChangedListener
        }
        val key = args?.getString(EditNavigationVM.CAMERA_TOOL)
        // The tool is matched by enum name. A missing or unknown key gives a null tool.
        val tool = EditTab.values().find { it.name == key }
        navigationVM.setSideSheetCameraTool(tool)
        // The key's presence, not a successful match, selects EDIT. A key with an unknown name
        // still gives EDIT with a null tool.
        val b = args != null && args.containsKey(EditNavigationVM.CAMERA_TOOL)
        navigationVM.setSideSheetAppearState(
            if (b) {
                SideSheetState.EDIT
            } else {
                SideSheetState.PREVIEW
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        findNavController().removeOnDestinationChangedListener(destinationListener)
    }
}
