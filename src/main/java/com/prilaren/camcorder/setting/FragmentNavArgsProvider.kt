/*
 * Returns the fragment's arguments Bundle, read anew on every call, and throws
 * IllegalStateException naming the fragment when none were set.
 */
package com.prilaren.camcorder.setting

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentNavArgsProvider(private val fragment: Fragment) : () -> Bundle {
        override fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
