/*
 * Deletes every selected project whose prjId is not -1 from the database, then reloads the list
 * and leaves multi-select mode.
 */
package com.prilaren.camcorder.project.vm

import com.prilaren.camcorder.project.removeProject
import com.prilaren.camcorder.project.db.ProjectDatabase
import kotlinx.coroutines.withContext

class DeleteMarkedProjectsAction (private val vm: ProjectVM) {

    suspend operator fun invoke() {
        // Remove every selected, already saved project, then reload the list
        vm.items.value
            .filter { it.prjId != -1L && it.selected }
            .forEach {
                withContext(ProjectDatabase.dbDispatcher) {
                    removeProject(it.prjId)
                }
            }
        vm.fetchCurrentProjects()
        vm.disableMultiSelect()
    }

}
