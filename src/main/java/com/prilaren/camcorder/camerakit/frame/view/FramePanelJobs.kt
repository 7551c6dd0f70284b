package com.prilaren.camcorder.camerakit.frame.view

import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.camcorder.camerakit.specialeffect.manager.SpecialEffectManager
import com.velnoza.oldreel.dv.cn.R
import kotlinx.coroutines.CoroutineScope

// The frame panel's coroutines under the names its callers launch them by.

internal suspend fun FrameStateCollector(panel: FramePanel) = panel.collectFrameState()

internal suspend fun FrameOptionCollector(panel: FramePanel) = panel.collectFrameOptions()

internal suspend fun FrameListCollector(panel: FramePanel) = panel.collectFrameList()

internal suspend fun SelectedFrameCollector(panel: FramePanel) = panel.collectSelectedFrame()

internal suspend fun EffectListCollector(panel: FramePanel) = panel.collectEffectList()

internal suspend fun PurchaseStateCollector(panel: FramePanel) = panel.collectPurchaseState()

internal suspend fun FrameDownloadLoader(frame: CameraFrame, panelParent: FramePanel) = panelParent.loadFrameDownload(frame)

/**
 * Downloads the effect's data, refreshes its item, and applies it if it is still the awaited
 * effect and the camera is idle; a failed download shows the network error.
 */
internal suspend fun EffectDownloadLoader(specialEffect: SpecialEffect, panelParent: FramePanel) {
    val success = SpecialEffectManager.downloadEffect(specialEffect)
    if (panelParent.isAdded && !panelParent.isDetached) {
        panelParent.effectAdapter.notifyItemChanged(panelParent.effectAdapter.indexOf(specialEffect), 1)
        if (success) {
            if (panelParent.pendingEffect == specialEffect && !panelParent.cameraVM.isBusy.value) {
                panelParent.onEffectClicked(specialEffect)
            }
        } else {
            BaseFragment.showToast(panelParent, panelParent.getString(R.string.network_error))
        }
    }
}

/** Reapplies the frame chosen before a purchase, once the panel is shown again. */
class SelectedFrameReloader(private val panel: FramePanel, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = panel.reloadSelectedFrame()
}

/** Reapplies the effect chosen before a purchase, once the panel is shown again. */
class SelectedEffectReloader(private val panel: FramePanel, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = panel.reloadSelectedEffect()
}

/**
 * Runs once the panel is shown: keeps the frame list scrolled to the selected frame.
 */
class FrameAnimationCollector(private val panel: FramePanel, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = panel.collectFrameOptions()
}

/** Slides the frame panel: kind 0 out (with the mask), any other kind in. */
class FramePanelUpdateListener(panel: FramePanel, kind: Int) :
    android.animation.ValueAnimator.AnimatorUpdateListener by FrameAnimListener(panel, kind)

/** Frame and effect taps of the panel's lists. */
interface FrameSelectedListener {
    fun onFrameSelected(position: Int, frame: CameraFrame)

    fun onEffectSelected(position: Int, effect: SpecialEffect) {}
}
