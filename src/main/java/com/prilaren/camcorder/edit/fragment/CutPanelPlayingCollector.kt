package com.prilaren.camcorder.edit.fragment

context(panel: EditCutPanel)
/**
 * Suspends until cancelled; this collection never completes on its own.
 */
suspend fun collectPlaying(): Nothing =
    with(panel) { editVM.playing.collect(EditCutPlaybackCollector(panel, 2)) }
