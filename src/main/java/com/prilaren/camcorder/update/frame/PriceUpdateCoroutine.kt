/*
 * Refreshes the unlock price area for one pager position, as fed by ObservePurchaseCoroutine. It
 * writes the price label, checks whether the frame there needs unlocking, then hides the benefit
 * tag, the original price and any visible loading spinner.
 */
package com.prilaren.camcorder.update.frame

import android.view.View
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.wx.RecordRepository
import com.prilaren.camcorder.purchase.PurchaseManager3
import app.refund.FileUtils

class PriceUpdateCoroutine(private val dialog: FrameUpdateDialog) : suspend (String, Int) -> Unit {
    override suspend fun invoke(price: String, position: Int) {
        val binding = dialog.binding
        // The label is set before the frame lookup, so it updates even when the position has no
        // frame.
        binding.unlockNowPrice.text = dialog.getString(R.string.original_price, price)
        val textView = dialog.binding.tvUnlock
        FileUtils.postAutoSize(textView, 16)
        // A missing frame stops here, leaving the tags and spinners as they were.
        val info = dialog.frameViewModel.getFrameAt(position) ?: return
        val camera = CameraManager.getCameraById(info.camera)
        val frame = FrameManager.findFrameById(info.id) ?: CameraFrame.noneFrame
        val isPro = PurchaseManager3.INSTANCE.isProUser()
        // Unlock is needed only for non-pro users when the frame or its camera is marked pro; only
        // then are goods prices reloaded.
        val needsUnlock = !isPro && (frame.pro || camera.pro)
        if (needsUnlock) {
            RecordRepository.loadGoodsPrices()
        }
        val view2 = dialog.binding.tagBenefit
        // INVISIBLE keeps the tag's layout space, while GONE below removes the original price from
        // the layout.
        view2.setVisibility(View.INVISIBLE)
        val view3 =dialog.binding.originPrice
        view3.setVisibility(View.GONE)
        if (needsUnlock) {
            price.length
        }
        val view4 = dialog.binding.ivUnlockLoading
        if ((view4.getVisibility() == View.VISIBLE)) {
            val view4 = dialog.binding.ivUnlockLoading
            view4.setVisibility(View.GONE)
            val view6 = dialog.binding.ivUnlockLoading
            view6.clearAnimation()
        }
        val view7 =dialog.binding.ivOriginalLoading
        if ((view7.getVisibility() == View.VISIBLE)) {
            val view7 = dialog.binding.ivOriginalLoading
            view7.setVisibility(View.GONE)
            val view9 = dialog.binding.ivOriginalLoading
            view9.clearAnimation()
        }
    }
}
