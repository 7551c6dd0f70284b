package com.prilaren.camcorder.camerakit.view

import com.prilaren.camcorder.fragment.BaseFragment

import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilaren.camcorder.databinding.PanelCameraBinding
import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.CoroutineScope

// The camera panel's listeners, runnables and coroutines under the names it uses.

/** Camera taps of a camera list: type 0 the camera panel's, 1 the edit screen's camera panel's. */
class CameraItemListener(panel: BaseFragment, type: Int) : AdapterListener(panel, type)

/** Kinds 0 (background) and 1 (close button) close the panel; any other kind opens the current camera's demo. */
class CameraPanelClickListener(private val panel: CameraPanel, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0, 1 -> panel.animateSlideIn()
            else -> panel.showCameraDemo(panel.viewModel.currentCamera.value)
        }
    }
}

/** Opens the frame and effect panel. */
class FrameAreaClickAction(private val panel: CameraPanel) : (View) -> Unit {
    override fun invoke(view: View) = panel.animateFramePanel()
}

/** Moves the panel content: kind 0 out of view, any other kind into view. */
class CameraPanelUpdateListener(panel: CameraPanel, kind: Int) :
    ValueAnimator.AnimatorUpdateListener by CameraPanelAnimatorListener(panel, kind)

/** Opens the frame panel once the menu has opened. */
class MenuStartRunnable(private val panel: CameraPanel, private val kind: Int) : Runnable {
    override fun run() = panel.animateFramePanel()
}

internal fun PanelStateObserver(panel: CameraPanel, completion: Any?): suspend CoroutineScope.() -> Unit =
    { with(PanelStateObserver(panel)) { observe() } }

internal fun CameraFlowCollector(panel: CameraPanel, completion: Any?): suspend CoroutineScope.() -> Unit =
    { CameraFlowCollector(panel)() }

internal fun CameraFlowObserver(panel: CameraPanel, completion: Any?): suspend CoroutineScope.() -> Unit =
    { CameraFlowObserver(panel)() }

internal fun PurchaseStateCollector(panel: CameraPanel, completion: Any?): suspend CoroutineScope.() -> Unit =
    { PurchaseStateCollector(panel)() }

internal fun CameraPanelFlowCollector(panel: CameraPanel, completion: Any?): suspend CoroutineScope.() -> Unit =
    { CameraPanelFlowCollector(panel).collect() }

internal fun CameraPanelStateCollector(panel: CameraPanel, completion: Any?): suspend CoroutineScope.() -> Unit =
    { CameraPanelStateCollector(panel).collect() }

/** The panel's camera list under its other names. */
val PanelCameraBinding.rvCameras: RecyclerView get() = recyclerView
val PanelCameraBinding.rvCamera: RecyclerView get() = recyclerView

/** The item in the middle of the fully visible ones, or -1 before layout. */
internal fun RecyclerView.calculateCenterPosition(): Int {
    val manager = layoutManager as? LinearLayoutManager ?: return -1
    val first = manager.findFirstCompletelyVisibleItemPosition()
    val last = manager.findLastCompletelyVisibleItemPosition()
    return if (first < 0 || last < 0) -1 else (first + last) / 2
}
