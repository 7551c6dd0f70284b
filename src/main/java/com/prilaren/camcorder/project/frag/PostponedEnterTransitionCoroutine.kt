/*
 * Starts the postponed enter transition only while previewVm reports not loaded.
 */
package com.prilaren.camcorder.project.frag

suspend fun ProjectFragment.startPostponedEnterTransitionIfReady() {
    if (!previewVm.loaded) {
        startPostponedEnterTransition()
    }
}
