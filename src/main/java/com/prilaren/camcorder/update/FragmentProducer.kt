/*
 * Returns the same fragment it was constructed with on every call.
 */
package com.prilaren.camcorder.update

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
