/*
 * Builds the Room database file named ProjectDB from the app context. Its queries run on
 * dbExecutor, and the 1→2 and 2→3 migrations apply on upgrade. ProjectRepository invokes it
 * lazily, once.
 */
package com.prilaren.camcorder.project

import androidx.room.Room
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.project.db.ProjectDatabase

object ProjectDatabaseFactory : () -> ProjectDatabase {
    override fun invoke(): ProjectDatabase {
        return Room.databaseBuilder(CamApp.appContext, ProjectDatabase::class.java, "ProjectDB")
            .setQueryExecutor(ProjectDatabase.dbExecutor)
            .addMigrations(ProjectDatabase.MIGRATION_1_2, ProjectDatabase.MIGRATION_2_3)
            .build()
    }
}
