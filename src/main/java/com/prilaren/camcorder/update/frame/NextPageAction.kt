/*
 * Advances the dialog's preview pager by one page, capping the target at the adapter's item count;
 * with no adapter that count is 0, so the target becomes page 0.
 */
package com.prilaren.camcorder.update.frame

class NextPageAction(private val dialog: FrameUpdateDialog) : () -> Unit {
    override fun invoke() {
        val binding = dialog.binding
        val next = binding.previewPager.currentItem + 1
        val itemCount = dialog.binding.previewPager.adapter?.itemCount ?: 0
        val nextPage = if (next > itemCount) itemCount else next
        binding.previewPager.currentItem = nextPage
    }
}
