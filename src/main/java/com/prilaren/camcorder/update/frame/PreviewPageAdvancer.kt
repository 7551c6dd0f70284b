package com.prilaren.camcorder.update.frame

/**
 * Moves the preview pager to the next page, capped at the adapter's item count.
 */
class PreviewPageAdvancer(
    private val dialog: FrameUpdateDialogOld
) : () -> Unit {
    
    override fun invoke() {
        advancePage()
    }
    
    private fun advancePage() {
        dialog.binding.previewPager.apply {
            var nextPage = currentItem + 1
            // Caps nextPage at itemCount, for example: with 3 items, page 2 gives 3, and with no
            // adapter it gives 0.
            val inValidPage = nextPage > (adapter?.itemCount ?: 0)
            if (inValidPage) nextPage = adapter?.itemCount ?: 0
            
            setCurrentItem(nextPage)
        }
    }
}
