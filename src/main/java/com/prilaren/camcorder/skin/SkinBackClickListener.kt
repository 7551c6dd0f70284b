/*
 * Handles the back tap on the skin screen: it logs an analytics event, pops the fragment's
 * navigation stack and can fall through to the grandparent fragment's controller. Nothing happens
 * when the adapter has no holder.
 */
package com.prilaren.camcorder.skin

import android.view.View
import androidx.navigation.fragment.findNavController

class SkinBackClickListener(
    private val adapter: SkinPictureAdapter,
) : (View) -> Unit {
    override fun invoke(v: View) {
        adapter.holder?.run {
            com.bumptech.glide.Analytics.logSkin("皮肤切换_去拍摄")
            fragment.findNavController().navigateUp()
            val parent = fragment.parentFragment?.parentFragment
            // Falls back to the grandparent's controller when this one cannot pop further.
            if (fragment.findNavController().navigateUp() || parent == null) return
            parent.findNavController().navigateUp()
        }
    }
}
