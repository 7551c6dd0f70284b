package com.prilaren.camcorder.edit.fragment

context(panel: EditCutPanel)
/**
 * Never returns normally; only cancelling the collecting coroutine ends it.
 */
suspend fun collectCutMode(): Nothing =
    with(panel) { editVM.cutMode.collect(EditCutPlaybackCollector(panel, 3)) }
