/*
 * Resolves the back stack entry for the given graph id through the fragment's NavController, which
 * throws when that graph is not on the back stack.
 */
package com.prilaren.camcorder.project.frag

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class NavGraphEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry {
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
