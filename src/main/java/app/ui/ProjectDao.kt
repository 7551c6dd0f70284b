/*
 * Room data access for the project table; most reads return newest first by createTime, and
 * observeProjects gives a Flow that emits again when the table changes.
 */
package app.ui

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ProjectDao {

    /**
     * An entity whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: ProjectEntity)

    @Query("DELETE FROM projectentity WHERE id = :id")
    suspend fun delete(id: Long)

    @Query("SELECT * FROM projectentity ORDER BY createTime DESC")
    suspend fun allProjects(): List<ProjectEntity>

    @Query("SELECT * FROM projectentity ORDER BY createTime DESC")
    fun observeProjects(): Flow<List<ProjectEntity>>

    /**
     * A null camera compares as SQL NULL and matches no rows.
     */
    @Query("SELECT * FROM projectentity WHERE camera = :camera ORDER BY createTime DESC")
    suspend fun projectsByCamera(camera: String?): List<ProjectEntity>

    @Query("SELECT * FROM projectentity WHERE id = :id")
    suspend fun projectById(id: Long): ProjectEntity?

    @Query("SELECT * FROM projectentity ORDER BY createTime DESC LIMIT 1  ")
    suspend fun latestProject(): ProjectEntity?
}
