package com.prilaren.camcorder.project.frag

/**
 * Suspends while the project list flow is collected.
 */
suspend fun ProjectListFragment.projectListCollectorCoroutine() {
    ProjectListFragment.projectVmOf(this).projectListFlow.collect(ProjectListCollector(this, 0))
}
