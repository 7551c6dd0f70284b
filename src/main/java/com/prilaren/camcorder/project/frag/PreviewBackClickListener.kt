/*
 * A view click handler that moves the preview fragment's navigation one level up, closing that
 * screen.
 */
package com.prilaren.camcorder.project.frag

import android.view.View
import androidx.navigation.fragment.findNavController

class PreviewBackClickListener(private val fragment: ProjectPreviewFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.findNavController().navigateUp()
    }
}
