/*
 * Builds the thumbnail adapter for the skin switch fragment, routing thumbnail choices to a
 * callback that pages the picture pager.
 */
package com.prilaren.camcorder.skin

class SkinThumbAdapterFactory(
    private val fragment: SkinSwitchFragment,
) : () -> SkinThumbAdapter {
    override fun invoke(): SkinThumbAdapter {
        return SkinThumbAdapter(fragment.requireContext(), SkinThumbSelectCallback(fragment))
    }
}
