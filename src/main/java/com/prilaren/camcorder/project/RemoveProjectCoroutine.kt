package com.prilaren.camcorder.project

import androidx.room.CoroutinesRoom
import app.ui.ProjectDeleteCallable

/**
 * 删除项目
 */
suspend fun removeProject(id: Long) {
    val dao = ProjectRepository.getDatabase().projectDao()
    // Suspends until the transactional delete finishes, unlike ProjectRepository.deleteProject.
    CoroutinesRoom.execute(dao.db, true, ProjectDeleteCallable(dao, id))
}
