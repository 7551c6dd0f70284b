/*
 * Repeatedly scrolls the scroll view by delta and carries the selected picture along, re-checking
 * its order after each step, until a scroll bound is hit or the coroutine is cancelled.
 */
package com.prilaren.camcorder.project.splice

import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.delay

suspend fun SpliceLayoutManager.autoScroll(delta: Int) {
    while (true) {

        // Both bounds use rootLayout.pivotY halved, and pivotY is set by enterPreviewMode.
        if (delta > 0 && scrollView.scrollY >= (rootLayout.pivotY / 2 + rootLayout.height / 2 - scrollView.height)) {
            break
        }

        if (delta < 0 && scrollView.scrollY <= rootLayout.pivotY / 2) {
            break
        }

        scrollView.smoothScrollBy(0, delta)

        selectedPicture?.let {
            // (w / 2) / w is 0.5, so the picture moves by twice delta; for example, delta 10 moves
            // it 20 px.
            val moveY = it.translationY + delta / ((ScreenUtils.getScreenWidth() / 2f) / ScreenUtils.getScreenWidth().toFloat())
            it.translationY = moveY

            selectedPicture!!.yOffset = selectedPicture!!.translationY
            // update data
            swapWithNeighbor()
        }

        // delay is the loop's only suspension point, so cancelScroll stops the loop here.
        delay(1)
    }
}
