/*
 * Returns the fragment's arguments bundle; if none were set, it throws IllegalStateException
 * naming the fragment.
 */
package com.prilaren.camcorder.project.frag

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsGetter(
    private val fragment: Fragment
) : Function0<Bundle> {
    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
