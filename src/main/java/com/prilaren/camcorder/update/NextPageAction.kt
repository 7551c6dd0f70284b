/*
 * Moves the preview pager forward by one page.
 */
package com.prilaren.camcorder.update

class NextPageAction(private val dialog: CameraUpdateDialog) : () -> Unit {
    override fun invoke() {
        dialog.binding.previewPager.run {
            val next = currentItem + 1
            val count = dialog.binding.previewPager.adapter?.itemCount ?: 0
            // The target is capped at the item count, which is 0 when no adapter is set.
            val moveNext = if (next > count) count else next
            setCurrentItem(moveNext)
        }
    }
}
