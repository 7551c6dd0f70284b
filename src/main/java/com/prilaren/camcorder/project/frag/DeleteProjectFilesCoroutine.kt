/*
 * Deletes a project's thumbnail file and then its image file, and only after both removes the
 * project's repository record.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.project.ProjectRepository
import app.refund.FileUtils

suspend fun deleteProjectFiles(target: Project) {
    // 删除预览图
    FileUtils.deleteFile(target.thumbPath)
    // 删除图片
    FileUtils.deleteFile(Project.getImagePath(target.id))
    // 删除表记录
    ProjectRepository.deleteProject(target.id)
}
