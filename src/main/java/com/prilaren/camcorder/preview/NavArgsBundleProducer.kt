/*
 * Supplies the fragment's argument bundle for reading navigation args, throwing
 * IllegalStateException when the fragment has no arguments.
 */
package com.prilaren.camcorder.preview

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleProducer(
    private val fragment: Fragment
) : () -> Bundle {
    override fun invoke(): Bundle {
        val arguments = fragment.arguments

        return if (arguments != null) { arguments } else {
            throw IllegalStateException("Fragment $fragment has null arguments")
        }
    }
}
