package com.prilaren.camcorder.project.frag

private suspend fun ProjectListFragment.projectListFrameSuspend() {
    val flow = projectVmOf().frameFlow

    flow.collect(ProjectListCollector(this, 2))
}
