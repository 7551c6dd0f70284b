package com.prilaren.camcorder.update.frame

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.helper.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun bindFrameConfigCoroutine(dialog: FrameUpdateDialogOld) {
    // Loads off the main thread, then continues on the caller's dispatcher for the view setup
    // below.
    val config = withContext(Dispatchers.IO) { loadFrameConfigCoroutine() }
    dialog.binding.dotRec.adapter = dialog.dotAdapter
    dialog.binding.dotRec.layoutManager =
        LinearLayoutManager(dialog.requireContext(), RecyclerView.HORIZONTAL, false)
    dialog.binding.previewPager.adapter = dialog.previewAdapter
    dialog.binding.previewPager.adapter = dialog.previewAdapter
    dialog.binding.previewPager.offscreenPageLimit = 1
    dialog.binding.previewPager.registerOnPageChangeCallback(
        InitRecyclerViewPageChangeCallback(dialog, dialog.binding.previewPager)
    )
    // Each page is offset by one card plus its gap.
    val pageWidth = FrameUpdateDialogOld.cardWidth + FrameUpdateDialogOld.cardSpacing
    dialog.binding.previewPager.setPageTransformer(FramePageTransformer(pageWidth, 1))
    dialog.binding.previewPager.addItemDecoration(InitRecyclerViewItemDecoration())

    // The views are wired before this check, so a missing config only closes the dialog.
    if (config == null) {
        dialog.findNavController().navigateUp()
        return
    }
    dialog.frameUpdates = config.frames
    dialog.pageCount = config.frames.size

    dialog.binding.popFrameNum.text =
        dialog.requireContext().getString(R.string.pop_new_frame_num, config.frames.size)

    dialog.dotAdapter.apply {
        dotCount = config.frames.size
        notifyDataSetChanged()
    }

    // One dot per frame
    dialog.binding.dotRec.layoutParams = dialog.binding.dotRec.layoutParams.apply {
        val pagerDotWidth = 9
        // For example, 5 frames give a width of 5 × 9dp = 45dp.
        width = config.frames.size * AppUtils.dp(pagerDotWidth)
    }
    dialog.previewAdapter.apply {
        items = config.frames
        notifyDataSetChanged()
    }

    // Posted tasks run on a later main-thread pass, after the showPage call below has already run
    // with the new items.
    PreviewPagerTask(dialog, 0).also { dialog.binding.previewPager.post(it) }

    dialog.showPage(dialog.binding.previewPager.currentItem)

    PreviewPagerTask(dialog, 1).also { dialog.binding.previewPager.post(it) }
}
