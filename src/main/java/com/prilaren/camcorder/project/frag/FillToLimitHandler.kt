package com.prilaren.camcorder.project.frag

import androidx.lifecycle.ViewModelProvider
import com.prilaren.camcorder.project.vm.ProjectPreviewVM

/**
 * Fires once per bound position, but only the transition position matters.
 */
class FillToLimitHandler(private val fragment: ProjectListFragment) : (Int) -> Unit {

    override fun invoke(position: Int) {
        // resume the enter transition postponed by the grandparent fragment
        // The preview returns to the project it showed last.
        val previewVm = ViewModelProvider(fragment.requireActivity())[ProjectPreviewVM::class.java]
        if (position == previewVm.zoomState.value) {
            // If either parent is null, the transition is never resumed.
            fragment.parentFragment?.parentFragment?.startPostponedEnterTransition()
        }
    }
}
