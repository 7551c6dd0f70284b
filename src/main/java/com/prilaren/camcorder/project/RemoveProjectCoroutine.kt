package com.prilaren.camcorder.project

import app.refund.FileUtils
import com.prilaren.camcorder.model.Project

/**
 * 删除项目
 */
suspend fun removeProject(id: Long) {
    val dao = ProjectRepository.getDatabase().projectDao()
    // Suspends until the transactional delete finishes, unlike ProjectRepository.deleteProject.
    dao.delete(id)
    // 删除项目文件: the row is gone, so no saved project names them (UnusedFileCleaner runs only at the home's start)
    FileUtils.deleteFile(Project.getVideoPath(id))
    FileUtils.deleteFile(Project.getImagePath(id))
    FileUtils.deleteFile(Project.getThumbPath(id))
}
