/*
 * Builds a new dot adapter on each call from the dialog's context, so the dialog must be attached.
 */
package com.prilaren.camcorder.update

class DotAdapterFactory(private val dialog: CameraUpdateDialog) : () -> CameraUpdateDotAdapter {
    override fun invoke(): CameraUpdateDotAdapter {
        return CameraUpdateDotAdapter(dialog.requireContext())
    }
}
