/*
 * Effect definition with an id, supported ratios as integer lists and filter parameters, plus a
 * resource directory resolved once, on demand.
 */
package com.prilaren.camcorder.model.effect

import com.fasterxml.jackson.annotation.JsonIgnore
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.model.effect.params.ParamModel

data class Effect(
    val id: String,

    val supportRatio: List<List<Int>>,

    val filterArray: List<ParamModel> = emptyList()
) {
    /**
     * Declared in the body, so it starts as id and is left out of equals, hashCode and copy.
     */
    @field:JsonIgnore
    var resPath = id

    @get:JsonIgnore
    val rootPath: String by lazy {
        var dir = ""
        try {
            // Any exception from the lookup leaves dir as an empty string instead of propagating.
            dir = CameraManager.getResPath(resPath)
        } catch (e: Exception) {
        }
        dir
    }
}
