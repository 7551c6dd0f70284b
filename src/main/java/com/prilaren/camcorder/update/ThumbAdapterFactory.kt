/*
 * Creates the dialog's thumbnail adapter and routes thumbnail selection to a CameraSelectHandler.
 */
package com.prilaren.camcorder.update

class ThumbAdapterFactory(private val dialog: CameraUpdateDialog) :
    () -> CameraUpdateThumbAdapter {
    override fun invoke(): CameraUpdateThumbAdapter {
        return CameraUpdateThumbAdapter(
            dialog.requireContext(),
            CameraSelectHandler(dialog)
        )
    }
}
