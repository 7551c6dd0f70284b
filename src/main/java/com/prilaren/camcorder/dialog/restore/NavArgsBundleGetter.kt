/*
 * Returns the fragment's arguments bundle, throwing IllegalStateException naming the fragment when
 * no arguments were set.
 */
package com.prilaren.camcorder.dialog.restore

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleGetter(private val fragment: Fragment):()-> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?:
        throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
