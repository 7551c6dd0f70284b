package com.prilaren.camcorder.project.frag

/**
 * Suspends while feeding the items flow into a ProjectListCollector built with this fragment and
 * 0.
 */
suspend fun ProjectListFragment.projectListCollectorCoroutine() {
    projectVm.itemsFlow.collect(ProjectListCollector(this, 0))
}
