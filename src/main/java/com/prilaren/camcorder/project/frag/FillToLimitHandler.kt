package com.prilaren.camcorder.project.frag

/**
 * Fires once per bound position, but only the transition position matters.
 */
class FillToLimitHandler(private val fragment: ProjectListFragment) : (Int) -> Unit {

    override fun invoke(position: Int) {
        // resume the enter transition postponed by the grandparent fragment
        if (position == fragment.projectVm.transitionPosition) {
            // If either parent is null, the transition is never resumed.
            fragment.parentFragment?.parentFragment?.startPostponedEnterTransition()
        }
    }
}
