package com.prilaren.camcorder.edit.fragment

context(panel: EditCutPanel)
/**
 * Never returns normally; launch it in its own coroutine and stop it by cancellation.
 */
suspend fun collectCutRange(): Nothing =
    with(panel) { editVM.cutRange.collect(EditCutPlaybackCollector(panel, 0)) }
