/*
 * A Room row for a project, turned into the model Project by toProject.
 */
package app.ui

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.prilaren.camcorder.model.Project

/**
 * One row of the ProjectEntity table. Columns are declared in table order.
 */
@Entity
class ProjectEntity {
    /**
     * Not generated: the caller picks the id, and an insert reusing one replaces that row.
     */
    @PrimaryKey
    var id: Long = 0
    var createTime: Long = 0
    var thumbPath: String = ""
    var type: Int = 0
    var camera: String = ""
    var duration: Long = 0
    var width: Int = 0
    var height: Int = 0
    var frame: String = ""
    var specialEffect: String = ""

    fun toProject(): Project {
        // Passed by position, in field order.
        return Project(id, createTime, thumbPath, type, camera, duration, width, height, frame, specialEffect)
    }
}
