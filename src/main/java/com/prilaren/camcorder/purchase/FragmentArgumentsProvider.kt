/*
 * Returns the fragment's arguments Bundle and fails fast instead of ever returning null.
 */
package com.prilaren.camcorder.purchase

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(
    private val fragment: Fragment
) : Function0<Bundle> {

    override fun invoke(): Bundle {
        val args = fragment.arguments
        if (args != null) return args
        // Reached when the fragment has no arguments set.
        throw IllegalStateException("Fragment " + fragment + " has null arguments")
    }
}
