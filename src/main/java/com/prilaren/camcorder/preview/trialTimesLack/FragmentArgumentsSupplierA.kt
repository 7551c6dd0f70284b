/*
 * Returns the fragment's arguments Bundle, or throws IllegalStateException naming the fragment
 * when none were set.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsSupplierA(private val thisRef: Fragment
) : () -> Bundle {
    override fun invoke(): Bundle =
        thisRef.arguments ?: throw IllegalStateException("Fragment $thisRef has null arguments")
}
