package com.prilaren.camcorder.project

/**
 * 删除项目
 */
suspend fun removeProject(id: Long) {
    val dao = ProjectRepository.getDatabase().projectDao()
    // Suspends until the transactional delete finishes, unlike ProjectRepository.deleteProject.
    dao.delete(id)
}
