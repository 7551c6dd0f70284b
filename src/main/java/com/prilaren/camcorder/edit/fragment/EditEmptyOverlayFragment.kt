package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditNavigationVM
import com.prilaren.camcorder.edit.vm.EditTab
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class EditEmptyOverlayFragment : Fragment() {
    private val navigationVM by activityViewModels<EditNavigationVM>()
    private val cameraVM by activityViewModels<EditCameraVM>()
    private var savedState: Boolean = false
    private var savedTag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered disabled and tied to this fragment's lifecycle. It pops the back stack only
        // once enabled.
        requireActivity().onBackPressedDispatcher.addCallback(
            owner = this,
            enabled = false,
            onBackPressed = {
                findNavController().popBackStack()
            }
        )
        // Collected in the fragment scope, so the view may be null; those updates are skipped. The
        // overlay shows only when the preview is not updating, the grid is hidden and repeats are
        // not being intercepted.
        lifecycleScope.launch {
            combine(
                cameraVM.previewUpdatingState,
                cameraVM.gridVisibleState,
                cameraVM.repeatInterceptingState,
                transform = { previewUpdating, gridVisible, repeatIntercepting ->
                    !previewUpdating && !gridVisible && !repeatIntercepting
                }
            ).collect {
                view?.isVisible = it
            }
        }
        lifecycleScope.launch {
            // 更新空白遮罩的显示意图
            combine(
                cameraVM.screenButtonState,
                cameraVM.rectSteadyingState,
                navigationVM.videoFullscreenPlayback,
                transform = { b, r, f ->
                    b || f || !r
                }
            ).collect {
                // Clickable while the screen button is on, during fullscreen playback, or when the
                // rect is not steadying.
                view?.isClickable = it
            }
        }
        lifecycleScope.launch {
            navigationVM.getEditFlow().collect { tool ->
                if (tool == null) {
                    return@collect
                }
                // Every non-null tool recomputes whether the camera binding conflicts.
                navigationVM.setCameraConflictingState(navigationVM.cameraBindingIntercepting())
            }
        }
        lifecycleScope.launch {
            combine(
                navigationVM.sideSheetStateFlow,
                navigationVM.cameraConflictingStateFlow,
                transform = { sideSheetState, cameraConflicting ->
                    !cameraConflicting && sideSheetState == SideSheetState.EDIT
                }
            ).collect {
                // True only in EDIT state without a camera conflict.
                savedState = it
            }
        }
        lifecycleScope.launch {
            navigationVM.cameraConflictingStateFlow.collect {
                if (it) {
                    // A conflict forces the side sheet back to PREVIEW.
                    navigationVM.setSideSheetAppearState(SideSheetState.PREVIEW)
                }
            }
        }
        lifecycleScope.launch {
            cameraVM.cutState.collect {
                view?.isSelected = it
            }
        }
        lifecycleScope.launch {
            cameraVM.rectSteadyingState.collect {
                view?.isActivated = it
            }
        }
        lifecycleScope.launch {
            navigationVM.videoFullscreenPlayback.collect {
                view?.isEnabled = !it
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
        val destinationInvalid = (destination.id != R.id.edit) || (savedTag?.contains("crop_view_fragment") == true)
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
