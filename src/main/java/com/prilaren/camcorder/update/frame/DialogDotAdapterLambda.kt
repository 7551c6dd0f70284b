/*
 * Builds a new CameraUpdateDotAdapter on every call, using the context the dialog's requireContext
 * returns.
 */
package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.update.CameraUpdateDotAdapter

class DialogDotAdapterLambda(private val dialog: FrameUpdateDialog) : () -> CameraUpdateDotAdapter {
  override fun invoke(): CameraUpdateDotAdapter {
    return CameraUpdateDotAdapter(dialog.requireContext())
  }
}
