/*
 * Looks up the back stack entry for a navigation graph id through the fragment's NavController;
 * getBackStackEntry throws IllegalArgumentException when that destination is not on the back
 * stack.
 */
package com.prilaren.camcorder.project.frag

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

internal class NavGraphBackStackEntryProvider(
    private val fragment: Fragment,
    @IdRes private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry =
        fragment.findNavController().getBackStackEntry(navGraphId)
}
