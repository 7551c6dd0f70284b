/*
 * Builds the preview pager adapter from the dialog's context and gives it a NextPageAction, so
 * adapter items can advance the pager.
 */
package com.prilaren.camcorder.update.frame

class CreatePreviewAdapterFactory(private val dialog: FrameUpdateDialog) :
    () -> FrameUpdatePreviewAdapter {
    override fun invoke(): FrameUpdatePreviewAdapter {
        val context = dialog.requireContext()
        return FrameUpdatePreviewAdapter(context, NextPageAction(dialog))
    }
}
