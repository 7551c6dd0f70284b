/*
 * When invoked, calls fetchCurrentProjects on the list fragment's project view model and returns
 * once that call returns.
 */
package com.prilaren.camcorder.project.frag

import kotlinx.coroutines.CoroutineScope

class ProjectListLoader(
    private val fragment: ProjectListFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.projectVm.fetchCurrentProjects()
    }
}
