/*
 * Supplies the fragment's arguments bundle, failing fast with an IllegalStateException that names
 * the fragment when no arguments were set.
 */
package com.prilaren.camcorder.preview

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleProvider(
    private val navArgs: Fragment,
) : () -> Bundle {
    override fun invoke(): Bundle {
        val result = navArgs.arguments
        if (result != null) {
            return result
        } else {
            throw IllegalStateException("Fragment $navArgs has null arguments")
        }
    }
}
