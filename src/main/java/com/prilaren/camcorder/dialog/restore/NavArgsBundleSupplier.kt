/*
 * Yields the fragment's arguments Bundle, throwing IllegalStateException when they are null, so
 * the caller never receives null.
 */
package com.prilaren.camcorder.dialog.restore

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleSupplier(private val fragment: Fragment): ()-> Bundle{
    override fun invoke(): Bundle {
        return fragment.arguments ?:
                throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
