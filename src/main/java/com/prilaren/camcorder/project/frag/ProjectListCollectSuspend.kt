package com.prilaren.camcorder.project.frag

/**
 * The same collector class also serves frameFlow with 2. The number tells the two streams apart.
 */
private suspend fun ProjectListFragment.projectListCollectSuspend() {
    val flow = projectVmOf().listFlow

    flow.collect(ProjectListCollector(this, 1))
}
