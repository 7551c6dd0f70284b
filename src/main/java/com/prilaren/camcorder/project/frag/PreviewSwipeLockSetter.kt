/*
 * Maps a lock flag onto the player view: true disables user input, and false enables it.
 */
package com.prilaren.camcorder.project.frag

class PreviewSwipeLockSetter(
    private val fragment: ProjectPreviewFragment
) : Function1<Boolean, Unit> {
    override fun invoke(locked: Boolean) {
        fragment.binding.playerView.setUserInputEnable(!locked)
    }
}
