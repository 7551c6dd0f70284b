/*
 * Single access point to the project Room database, created on first use and shared with the
 * top-level query functions. Writes copy a Project into a ProjectEntity and run fire-and-forget on
 * dbScope. Reads are suspend calls or a Flow that map entities back to Project.
 */
package com.prilaren.camcorder.project

import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.project.db.ProjectDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.ui.ProjectEntity

object ProjectRepository {

    /**
     * The factory object is the lazy initializer, so the database is built once, thread-safely, on
     * first access.
     */
    private val projectDatabase by lazy(ProjectDatabaseFactory)

    @JvmStatic
    fun saveProject(project: Project) {
        val entity = ProjectEntity().apply {
            id = project.id
            createTime = project.createTime
            type = project.type
            camera = project.camera
            duration = project.duration
            width = project.width
            height = project.height
            thumbPath = project.thumbPath
            frame = project.frame
            specialEffect = project.specialEffect
        }

        // Returns before the insert runs; a failure surfaces inside dbScope, never to the caller.
        ProjectDatabase.dbScope.launch {
            val dao = projectDatabase.projectDao()
            // Insert the entity in its own transaction
            dao.insert(entity)
        }
    }

    fun deleteProject(id: Long) {
        ProjectDatabase.dbScope.launch {
            // The delete runs inside a transaction; like saveProject, this returns before it
            // completes. removeProject takes the project's files with the row.
            removeProject(id)
        }
    }

    suspend fun getAllProjects(): List<Project> {
        val dao = projectDatabase.projectDao()
        // Cancelling the calling coroutine aborts the running query.
        val entities = dao.allProjects()
        return entities
            .map { it.toProject() }
    }

    fun observeProjects(): Flow<List<Project>> {
        val dao = projectDatabase.projectDao()
        return dao.observeProjects()
            .flowOn(ProjectDatabase.dbLock)
            .map { list -> list.map { it.toProject() } }
    }

    /**
     * getLatestProject, getProjectById and removeProject reach the DAO through this same instance.
     */
    fun getDatabase(): ProjectDatabase {
        return projectDatabase
    }

    /**
     * 获取指定相机的所有项目
     */
    suspend fun getProjectsByCamera(camera: String?): List<Project> {
        val dao = projectDatabase.projectDao()
        val entities = dao.projectsByCamera(camera)
        return entities
            .map { it.toProject() }
    }
}
