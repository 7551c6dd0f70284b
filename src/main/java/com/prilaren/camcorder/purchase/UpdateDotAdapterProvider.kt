/*
 * Creates a fresh CameraUpdateDotAdapter from the dialog's context on each invocation, serving as
 * a factory function.
 */
package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.update.CameraUpdateDotAdapter

class UpdateDotAdapterProvider(private val dialog: PurchaseDialog) : () -> CameraUpdateDotAdapter {
    override operator fun invoke(): CameraUpdateDotAdapter = CameraUpdateDotAdapter(dialog.requireContext())
}
