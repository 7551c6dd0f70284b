/*
 * Returns the same fragment it was constructed with on every call.
 */
package com.prilaren.camcorder.preview

import androidx.fragment.app.Fragment

class ParentFragmentProvider(
    private val thisViewModels: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment =
        thisViewModels
}
