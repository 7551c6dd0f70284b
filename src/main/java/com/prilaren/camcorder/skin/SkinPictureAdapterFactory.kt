/*
 * Builds a new SkinPictureAdapter on the fragment's context each time it is invoked.
 */
package com.prilaren.camcorder.skin

class SkinPictureAdapterFactory(private val fragment: SkinSwitchFragment) : () -> SkinPictureAdapter {
    override fun invoke(): SkinPictureAdapter = SkinPictureAdapter(fragment.requireContext())
}
