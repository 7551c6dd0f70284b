/*
 * Supplies the fragment's arguments bundle and throws IllegalStateException when no arguments were
 * set.
 */
package com.prilaren.camcorder.preview

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) : Function0<Bundle> {
    override operator fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
