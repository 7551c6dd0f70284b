/*
 * Builds a new CameraUpdateDotAdapter on every call, using the context the old dialog's
 * requireContext returns.
 */
package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.update.CameraUpdateDotAdapter

class OldDialogDotAdapterLambda(private val old: FrameUpdateDialogOld) : () -> CameraUpdateDotAdapter {
  override fun invoke(): CameraUpdateDotAdapter {
    return CameraUpdateDotAdapter(old.requireContext())
  }
}
