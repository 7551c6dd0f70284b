/*
 * Builds a new list on each call that wraps the flash, ratio, delay and camera-facing buttons of
 * the import-photo camera binding in AnimBean objects, in that order.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.databinding.FragmentImportPhotoCameraBinding

/**
 * Supplier for control views.
 */
class ControlViewsSupplier(private val fragment: ImportPhotoCameraFragment): () -> ArrayList<AnimBean> {
    override fun invoke(): ArrayList<AnimBean> {
        val b: FragmentImportPhotoCameraBinding = fragment.binding
        return arrayListOf(
            AnimBean(b.btnFlashMode),
            AnimBean(b.btnRatio),
            AnimBean(b.btnDelay),
            AnimBean(b.btnCameraFacing)
        )
    }
}
