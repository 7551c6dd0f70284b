/*
 * Has the same body as ProjectListLoader: it calls fetchCurrentProjects on the list fragment's
 * project view model and then returns.
 */
package com.prilaren.camcorder.project.frag

import kotlinx.coroutines.CoroutineScope

class ProjectListRefresher(
    private val fragment: ProjectListFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.projectVm.fetchCurrentProjects()
    }
}
