/*
 * Camera descriptions read by Jackson, where the "type" property selects the subclass and a
 * missing or unknown type falls back to CommonCamera. Subclasses override the open defaults.
 */
package com.prilaren.camcorder.model.camera

import app.download.DownloadStatus
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.prilaren.camcorder.model.Localizable

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", defaultImpl = CommonCamera::class)
sealed class AnalogCamera {

    object ID {
        const val ALL = "all"
    }

    companion object {
        // 默认相机
        val defaultCamera: AnalogCamera by lazy {
            CommonCamera(
                "kodaf", Localizable().also { it.en = "Koda F" },
                listOf("kodaf_3", "kodaf_2", "kodaf"),
                "camera_kodaf.webp",
                video = true
            )
        }
    }

    abstract val id: String

    open val condition: String? = null
    open val minVersion: Int = 1
    abstract val name: Localizable?

    //控制某个相机上下线的
    abstract val online: Boolean
    abstract val pro: Boolean
    abstract val res: List<String>
    abstract val thumb: String?

    abstract val type: String?
    open val recordToUnlock = false
    open val video = true
    open val supportLiveMode = true
    open val supportPhotoMode = false
    open val frameRate = 30
    open val defaultFrame = "none"
    open val recordSuccessCntToUnlock = -1
    open val maxSize: Int = 9999

    open var newTagParams: NewTagParams? = null

    open var trial: Trial? = null
    open var trialUnableUpdate: Trial? = null

    /**
     * Every instance starts at FAIL, and Jackson skips this field in both directions.
     */
    @JsonIgnore
    var downloadState = DownloadStatus.FAIL
}
