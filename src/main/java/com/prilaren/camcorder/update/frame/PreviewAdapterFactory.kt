/*
 * Builds the preview adapter with the dialog's context and a callback that advances its pager; the
 * dialog must be attached.
 */
package com.prilaren.camcorder.update.frame

class PreviewAdapterFactory(
    private val dialog: FrameUpdateDialogOld
) : () -> FrameUpdatePreviewAdapter {
    override fun invoke(): FrameUpdatePreviewAdapter {
        val requireContext = dialog.requireContext()
        val advancePage = PreviewPageAdvancer(dialog)
        
        return FrameUpdatePreviewAdapter(requireContext, advancePage)
    }
}
