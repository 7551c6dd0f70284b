/*
 * Click handler that navigates the capture fragment's NavController up one destination.
 */
package com.prilaren.camcorder.project.frag

import android.view.View
import androidx.navigation.fragment.findNavController

class NavigateUpClickListener(private val fragment: ProjectCaptureFragment) :
    (View) -> Unit {

    override fun invoke(v: View) {
        fragment.findNavController().navigateUp()
    }
}
