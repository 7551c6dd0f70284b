/*
 * Builds the preview adapter, sending picked items to CameraSelectHandler2 and finished loops to
 * NextPageAction, which advances the pager.
 */
package com.prilaren.camcorder.update

class PreviewAdapterFactory(private val dialog: CameraUpdateDialog) : () -> CameraUpdatePreviewAdapter {
    override fun invoke(): CameraUpdatePreviewAdapter {
        return CameraUpdatePreviewAdapter(
            dialog.requireContext(),
            onItemSelected = CameraSelectHandler2(dialog),
            onLoopCompleted = NextPageAction(dialog)
        )
    }
}
