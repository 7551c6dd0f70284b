/*
 * Returns the fragment it was built with, as the view-model owner.
 */
package com.prilaren.camcorder.update.frame

import androidx.fragment.app.Fragment

class ViewModelOwnerFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
