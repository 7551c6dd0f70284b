package com.prilaren.camcorder.project

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.prilaren.camcorder.model.Project
import app.ui.ProjectEntity
import app.ui.ProjectQueryCallable

/**
 * 根据ID获取项目
 */
suspend fun getProjectById(id: Long): Project? {
    val dao = ProjectRepository.getDatabase().projectDao()
    // Binding is 1-based; acquire's count of 1 matches the single placeholder.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM projectentity WHERE id = ?", 1)
    query.bindLong(1, id)
    val signal = DBUtil.createCancellationSignal()
    // Null when no row has this id; the cast must allow that.
    val entity = CoroutinesRoom.execute(dao.db, false, signal, ProjectQueryCallable(dao, query, 0)) as ProjectEntity?
    return entity?.toProject()
}
