/*
 * Declares the Room database over one project table at schema version 3 and supplies its DAO. It
 * also holds a coroutine scope for database work that runs on a single thread, plus two migrations
 * that each add one column on the way from version 1 to version 3.
 */
package com.prilaren.camcorder.project.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import app.project.ExceptionHandler
import app.ui.ProjectDao
import app.ui.ProjectEntity

import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

@Database(entities = [ProjectEntity::class], version = 3, exportSchema = false)
abstract class ProjectDatabase : RoomDatabase() {

    abstract fun projectDao(): ProjectDao

    companion object {
        /**
         * With one thread, work sent through dbDispatcher runs one task at a time, in the order it
         * was submitted.
         */
        val dbExecutor = Executors.newSingleThreadExecutor()
        val dbDispatcher = dbExecutor.asCoroutineDispatcher()
        val dbLock = ExceptionHandler(0)
        /**
         * SupervisorJob keeps one failed child from cancelling its siblings or the scope itself.
         */
        val dbScope = CoroutineScope(SupervisorJob() + dbDispatcher + dbLock)

        val MIGRATION_1_2 by lazy {
            object : Migration(1, 2) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // SQLite needs a default when a NOT NULL column is added, so existing rows
                    // take the none frame's id; the next migration follows the same pattern with
                    // the none effect's id.
                    database.execSQL(
                        "ALTER TABLE ProjectEntity ADD COLUMN frame VARCHAR(255) DEFAULT '${CameraFrame.noneFrame.id}' NOT NULL"
                    )
                }
            }
        }
        val MIGRATION_2_3 by lazy {
            object : Migration(2, 3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL(
                        "ALTER TABLE ProjectEntity ADD COLUMN specialEffect VARCHAR(255) DEFAULT '${SpecialEffect.noneSpecialEffect.id}' NOT NULL"
                    )
                }
            }
        }
    }
}
