/*
 * Reads one entity via the DAO's latestProject query and converts it to a Project, passing null
 * through.
 */
package com.prilaren.camcorder.project

import com.prilaren.camcorder.model.Project

/**
 * 获取最后添加的项目
 */
suspend fun getLatestProject(): Project? {
    val dao = ProjectRepository.getDatabase().projectDao()
    val entity = dao.latestProject()
    return entity?.toProject()
}
