package com.prilaren.camcorder.edit.fragment

context(panel: EditCutPanel)
/**
 * Never returns normally, so anything placed after the call never runs.
 */
suspend fun collectPlayProgress(): Nothing =
    with(panel) { editVM.playProgress.collect(EditCutPlaybackCollector(panel, 1)) }
