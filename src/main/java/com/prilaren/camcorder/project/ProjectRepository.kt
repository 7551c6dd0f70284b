package com.prilaren.camcorder.project

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.project.db.ProjectDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.ui.ProjectDeleteCallable
import app.ui.ProjectEntity
import app.ui.ProjectQueryCallable

object ProjectRepository {

    /**
     * Kotlin's default lazy is synchronized, so the database is built only once, on first use,
     * even with concurrent callers.
     */
    private val projectDatabase by lazy(ProjectDatabaseFactory)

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

        // Returns before the insert runs; callers cannot await or observe a failure.
        ProjectDatabase.dbScope.launch {
            val dao = projectDatabase.projectDao()
            // Insert the entity in its own transaction
            dao.db.assertNotSuspendingTransaction()
            dao.db.beginTransaction()
            try {
                dao.insertionAdapter.insert(entity)
                dao.db.setTransactionSuccessful()
            } finally {
                // Runs even if insert throws; without setTransactionSuccessful the insert is
                // rolled back.
                dao.db.endTransaction()
            }
        }
    }

    fun deleteProject(id: Long) {
        ProjectDatabase.dbScope.launch {
            val dao = projectDatabase.projectDao()
            // The true argument runs the delete inside a transaction; like saveProject, this
            // returns before it completes.
            CoroutinesRoom.execute(dao.db, true, ProjectDeleteCallable(dao, id))
        }
    }

    suspend fun getAllProjects(): List<Project> {
        val dao = projectDatabase.projectDao()
        val query = RoomSQLiteQuery.acquire("SELECT * FROM projectentity ORDER BY createTime DESC", 0)
        val signal = DBUtil.createCancellationSignal()
        // The cancellation signal lets cancelling the calling coroutine abort the running query.
        val entities = CoroutinesRoom.execute(dao.db, false, signal, ProjectQueryCallable(dao, query, 3))
        return (entities as List<ProjectEntity>)
            .map { it.toProject() }
    }

    fun observeProjects(): Flow<List<Project>> {
        val dao = projectDatabase.projectDao()
        val query = RoomSQLiteQuery.acquire("SELECT * FROM projectentity ORDER BY createTime DESC", 0)
        // Re-queries whenever the projectentity table changes; flowOn moves only the query
        // upstream, so the entity-to-Project mapping runs in the collector's context.
        return CoroutinesRoom.createFlow(dao.db, false, arrayOf("projectentity"), ProjectQueryCallable(dao, query, 2))
            .flowOn(ProjectDatabase.dbLock)
            .map { list -> (list as List<ProjectEntity>).map { it.toProject() } }
    }

    fun getDatabase(): ProjectDatabase {
        return projectDatabase
    }

    /**
     * 获取指定相机的所有项目
     */
    suspend fun getProjectsByCamera(camera: String?): List<Project> {
        val dao = projectDatabase.projectDao()
        val query = RoomSQLiteQuery.acquire("SELECT * FROM projectentity WHERE camera = ? ORDER BY createTime DESC", 1)
        // SQL `camera = NULL` matches no row, so a null camera yields an empty list.
        if (camera == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, camera)
        }
        val signal = DBUtil.createCancellationSignal()
        val entities = CoroutinesRoom.execute(dao.db, false, signal, ProjectQueryCallable(dao, query, 4))
        return (entities as List<ProjectEntity>)
            .map { it.toProject() }
    }
}
