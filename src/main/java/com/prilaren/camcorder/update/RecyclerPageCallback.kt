/*
 * Keeps everything bound to the preview pager in step with its selected page. onPageSelected
 * updates the pending position, the dots, the thumb pager and the buttons at once, while
 * selectedPosition changes only after scrolling settles.
 */
package com.prilaren.camcorder.update

import androidx.viewpager2.widget.ViewPager2

class RecyclerPageCallback(
    private val dialog: CameraUpdateDialog,
    private val viewPager2: ViewPager2
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val adapter = dialog.previewAdapter

        // pendingPosition changes as soon as a page is selected, while selectedPosition waits for
        // the scroll to go idle.
        adapter.pendingPosition = position
        dialog.dotAdapterLazy.value.selectIndex = position
        val binding = dialog.binding
        // Posted, so the thumb pager moves after this callback returns rather than during the
        // preview pager's dispatch.
        binding.thumbPager.post {
            binding.thumbPager.currentItem = position
        }
        dialog.updateCameraState(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            dialog
                .binding
                .previewPager
                .post {
                    // Read inside the post, so it takes the settled page after pending layout
                    // work.
                    dialog.previewAdapter.selectedPosition = viewPager2.currentItem
                }
        }
    }
}
