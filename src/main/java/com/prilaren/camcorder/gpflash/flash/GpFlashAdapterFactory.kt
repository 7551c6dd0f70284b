/*
 * Builds a new GpFlashAdapter from the fragment's context on every call, and the fragment must be
 * attached.
 */
package com.prilaren.camcorder.gpflash.flash

class GpFlashAdapterFactory(
    private val fragment: GpFlashFragment,
) : () -> GpFlashAdapter {

    override fun invoke(): GpFlashAdapter {
        return GpFlashAdapter(fragment.requireContext())
    }
}
