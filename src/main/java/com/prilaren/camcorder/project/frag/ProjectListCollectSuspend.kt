/*
 * Feeds multiSelectMode into a ProjectListCollector tagged 1 and suspends until cancellation or
 * completion.
 */
package com.prilaren.camcorder.project.frag

suspend fun ProjectListFragment.projectListCollectSuspend() {
    val flow = projectVm.multiSelectMode

    flow.collect(ProjectListCollector(this, 1))
}
