/*
 * Returns the fragment's arguments Bundle on request, or throws IllegalStateException when the
 * fragment has none, so callers never receive null.
 */
package com.prilaren.camcorder.project.frag

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
