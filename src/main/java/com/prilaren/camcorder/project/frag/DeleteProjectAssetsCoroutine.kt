/*
 * Deletes a project's thumbnail file and its image file, then removes its repository record, so
 * the record is removed last.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.project.ProjectRepository
import app.refund.FileUtils

suspend fun deleteProjectAssets(target: Project) {
    // 删除预览图
    FileUtils.deleteFile(target.thumbPath)
    // 删除图片
    FileUtils.deleteFile(Project.getImagePath(target.id))
    // 删除表记录
    ProjectRepository.deleteProject(target.id)
}
