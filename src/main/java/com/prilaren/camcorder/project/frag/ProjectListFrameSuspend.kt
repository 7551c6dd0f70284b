/*
 * Feeds itemMapper into a ProjectListCollector tagged 2 and suspends while collecting.
 */
package com.prilaren.camcorder.project.frag

suspend fun ProjectListFragment.projectListFrameSuspend() {
    val flow = projectVm.itemMapper

    flow.collect(ProjectListCollector(this, 2))
}
