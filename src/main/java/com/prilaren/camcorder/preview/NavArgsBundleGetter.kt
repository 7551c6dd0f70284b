/*
 * Supplies the fragment's arguments bundle and throws IllegalStateException when the fragment has
 * no arguments.
 */
package com.prilaren.camcorder.preview

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class NavArgsBundleGetter(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
