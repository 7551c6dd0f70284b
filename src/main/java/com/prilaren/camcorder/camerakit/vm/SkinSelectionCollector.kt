/*
 * Wraps a skin-id FlowCollector and emits the id of the chosen skin, or the default skin id after
 * resetting the view model's skin state.
 */
package com.prilaren.camcorder.camerakit.vm

import app.download.DownloadStatus
import com.prilaren.camcorder.model.skin.Skin
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.skin.SkinConfigRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SkinSelectionCollector(
    val upstream: FlowCollector<String>,
    val vm: CameraVM,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val skin = SkinConfigRepository.findSkin(value)
        // A skin is usable only if it is free or the user is pro, it is not the default skin, and
        // its refreshed download state is not FAIL; the default skin itself also goes through the
        // reset branch.
        val canUseSkin = if ((!skin.isPro || PurchaseManager3.INSTANCE.isProUser()) && skin != Skin.defaultSkin) {
            SkinConfigRepository.updateDownloadState(skin)
            skin.downloadState != DownloadStatus.FAIL
        } else {
            false
        }
        val targetSkin = if (canUseSkin) skin else {
            // 禁用，则重置
            vm.skinIdState.update { Skin.defaultSkin.id }
            Skin.defaultSkin
        }
        upstream.emit(targetSkin.id)
    }
}
