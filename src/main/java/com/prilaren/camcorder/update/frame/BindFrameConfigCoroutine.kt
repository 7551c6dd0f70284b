/*
 * Fills FrameUpdateDialogOld with the frame update config. It loads the config off the main
 * thread, sets up the dot indicator and the preview pager, then pushes the frames into both
 * adapters. The pager, its transformer and its spacing are configured before the null check, so a
 * missing config still leaves a set-up pager while the dialog navigates up. Everything after the
 * load changes the binding, so the caller's dispatcher must be one that may touch views.
 */
package com.prilaren.camcorder.update.frame

import android.view.View
import android.graphics.Rect
import com.prilaren.utils.ScreenUtils
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun bindFrameConfigCoroutine(dialog: FrameUpdateDialogOld) {
    // withContext moves only the load to IO and resumes on the caller's dispatcher for the view
    // work below.
    val config = withContext(Dispatchers.IO) { loadFrameConfigCoroutine() }
    dialog.binding.dotRec.adapter = dialog.dotAdapter
    dialog.binding.dotRec.layoutManager =
        LinearLayoutManager(dialog.requireContext(), RecyclerView.HORIZONTAL, false)
    dialog.binding.previewPager.adapter = dialog.previewAdapter
    dialog.binding.previewPager.adapter = dialog.previewAdapter
    dialog.binding.previewPager.offscreenPageLimit = 1
    dialog.binding.previewPager.registerOnPageChangeCallback(
        FrameUpdateDialogOld.PageChangeCallback(dialog, dialog.binding.previewPager)
    )
    // Each page moves by one card plus one spacing, and the transformer is given that distance.
    val pageWidth = FrameUpdateDialogOld.CARD_WIDTH + FrameUpdateDialogOld.CARD_SPACING
    dialog.binding.previewPager.setPageTransformer(FramePageTransformer(pageWidth, 1))
    // Spacing goes on both sides of every page, so neighbouring cards sit two spacings apart.
    dialog.binding.previewPager.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = FrameUpdateDialogOld.CARD_SPACING
            outRect.right = FrameUpdateDialogOld.CARD_SPACING
        }
    })

    if (config == null) {
        dialog.findNavController().navigateUp()
        return
    }
    dialog.frameUpdates = config.frames
    dialog.pageCount = config.frames.size

    dialog.binding.popFrameNum.text =
        dialog.requireContext().getString(R.string.pop_new_frame_num, config.frames.size)

    dialog.dotAdapter.apply {
        itemCount = config.frames.size
        notifyDataSetChanged()
    }

    // One dot per frame
    dialog.binding.dotRec.layoutParams = dialog.binding.dotRec.layoutParams.apply {
        val pagerDotWidth = 9
        // For example, 5 frames make the strip as wide as 5 times 9dp, converted to pixels.
        width = config.frames.size * ScreenUtils.dpToPx(pagerDotWidth.toFloat())
    }
    dialog.previewAdapter.apply {
        items = config.frames
        notifyDataSetChanged()
    }

    FrameUpdateOldRunnable(dialog, 0).also { dialog.binding.previewPager.post(it) }

    dialog.showPage(dialog.binding.previewPager.currentItem)

    FrameUpdateOldRunnable(dialog, 1).also { dialog.binding.previewPager.post(it) }
}
