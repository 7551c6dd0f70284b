/*
 * Reacts to navigation changes on the project screen. On the album list destination it animates a
 * rotation to 180 degrees. On any other destination it rotates back to 0 and shows the select text
 * only when the item list has more than one entry.
 */
package com.prilaren.camcorder.project.frag

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.project.vm.ProjectVM

class DestinationChangeListener(
    private val fragment: ProjectFragment,
    private val projectVM: ProjectVM,
    private val anim: kotlin.jvm.internal.f0_2
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        navController: NavController,
        destination: NavDestination,
        args: Bundle?
    ) {
        if (destination.id == R.id.albumListFragment) {
            ProjectFragment.animateRotation(anim, fragment, 180f)
        } else {
            ProjectFragment.animateRotation(anim, fragment, 0F)
            fragment.binding.tvSelect.visibility =
                if (projectVM.items.value.size <= 1) View.GONE else View.VISIBLE
        }
    }
}
