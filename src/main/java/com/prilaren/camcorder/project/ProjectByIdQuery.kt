package com.prilaren.camcorder.project

import com.prilaren.camcorder.model.Project

/**
 * 根据ID获取项目
 */
suspend fun getProjectById(id: Long): Project? {
    val dao = ProjectRepository.getDatabase().projectDao()
    // Null when no row has this id.
    val entity = dao.projectById(id)
    return entity?.toProject()
}
