package com.prilaren.camcorder.project

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.prilaren.camcorder.model.Project
import app.ui.ProjectEntity
import app.ui.ProjectQueryCallable

/**
 * 获取最后添加的项目
 */
suspend fun getLatestProject(): Project? {
    val dao = ProjectRepository.getDatabase().projectDao()
    // Newest by createTime; null when the table is empty, and which row wins a createTime tie is
    // unspecified.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM projectentity ORDER BY createTime DESC LIMIT 1  ", 0)
    val signal = DBUtil.createCancellationSignal()
    val entity = CoroutinesRoom.execute(dao.db, false, signal, ProjectQueryCallable(dao, query, 1)) as ProjectEntity?
    return entity?.toProject()
}
