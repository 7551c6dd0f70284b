/*
 * Describes one captured video, image or live photo, and builds the files that belong to it. Each
 * factory reads the current milliseconds once, uses that value as both id and createTime, and
 * derives the thumbnail path from it. Duration, width and height start at zero. The path helpers
 * join a base directory from ExportPathConfig with a fixed subfolder, create that folder if it is
 * missing, and append the id with a .jpg or .mp4 extension. Temporary videos and captures share
 * one cache folder, which clearTempVideo removes as a whole.
 */
package com.prilaren.camcorder.model

import androidx.annotation.IntDef
import config.ExportPathConfig
import app.refund.FileUtils
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import java.io.File

/**
 * When built through the factories, id and createTime hold the same millisecond value, so the id
 * also names this project's thumbnail, image and video files.
 */
data class Project(
    val id: Long,
    val createTime: Long,
    //文件路径
    val thumbPath: String,
    @ProjectType
    val type: Int,
    val camera: String,
    val duration: Long,
    //视频最终分辨率
    val width: Int,
    val height: Int,
    //边框的id
    val frame: String = CameraFrame.noneFrame.id,
    //叠加model的id
    val specialEffect: String = com.prilaren.camcorder.model.specialeffect.SpecialEffect.noneSpecialEffect.id,
) {

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(TYPE_VIDEO, TYPE_IMAGE, TYPE_LIVE_PHOTO)
    annotation class ProjectType

    companion object {
        const val TYPE_VIDEO = 1
        const val TYPE_IMAGE = 2
        const val TYPE_LIVE_PHOTO = 3

        /**
         * The overloads that take AnalogCamera, CameraFrame and SpecialEffect objects pass only
         * their ids to the matching String versions.
         */
        fun getImageProject(camera: String, frame: String, specialEffect: String): Project {
            val curTime = System.currentTimeMillis()
            val thumbPath = getThumbPath(curTime)
            // The three positional zeros fill duration, width and height.
            return Project(curTime, curTime, thumbPath, TYPE_IMAGE, camera, 0, 0, 0,
                frame, specialEffect)
        }

        fun getImageProject(camera: AnalogCamera, frame: CameraFrame, specialEffect: com.prilaren.camcorder.model.specialeffect.SpecialEffect): Project {
            return getImageProject(camera.id, frame.id, specialEffect.id)
        }

        fun getLivePhotoProject(camera: String, frame: String, specialEffect: String): Project {
            val curTime = System.currentTimeMillis()
            val thumbPath = getThumbPath(curTime)
            return Project(curTime, curTime, thumbPath, TYPE_LIVE_PHOTO, camera, 0, 0, 0,
                frame, specialEffect)
        }

        fun getLivePhotoProject(camera: AnalogCamera, frame: CameraFrame, specialEffect: com.prilaren.camcorder.model.specialeffect.SpecialEffect): Project {
            return getLivePhotoProject(camera.id, frame.id, specialEffect.id)
        }

        fun getVideoProject(camera: String, frame: String, specialEffect: String): Project {
            val curTime = System.currentTimeMillis()
            val thumbPath = getThumbPath(curTime)
            return Project(curTime, curTime, thumbPath, TYPE_VIDEO, camera, 0, 0, 0,
                frame, specialEffect)
        }

        fun getVideoProject(camera: AnalogCamera, frame: CameraFrame, specialEffect: com.prilaren.camcorder.model.specialeffect.SpecialEffect): Project {
            return getVideoProject(camera.id, frame.id, specialEffect.id)
        }

        /**
         * The slashes at both ends let this be placed directly between cacheDir and a file name.
         */
        private const val CACHE_DIR = "/cameraTmpVideo/"

        private fun getImageName(id: Long): String {
            return "$id.jpg"
        }
        /**
         * The thumbnail and image names are identical, for example 42.jpg for both, but they live
         * in separate thumb and image folders.
         */
        private fun getThumbName(id: Long): String {
            return "$id.jpg"
        }

        private fun getVideoName(id: Long): String {
            return "$id.mp4"
        }

        /**
         * mkdirs also creates missing parent folders, and its result is ignored.
         */
        private fun checkMkdirs(path: String) {
            val f = File(path)
            if (!f.exists()) {
                f.mkdirs()
            }
        }

        /**
         * For id 42 this returns cacheDir + "/cameraTmpVideo/42.mp4", and the folder is created
         * first.
         */
        fun getTempVideoPath(id: Long): String {
            var path = ExportPathConfig.cacheDir + CACHE_DIR
            checkMkdirs(path)
            path += getVideoName(id)
            return path
        }

        @JvmStatic
        fun getImagePath(id: Long): String {
            var path = ExportPathConfig.rootDir + "/project/image/"
            checkMkdirs(path)
            path += getImageName(id)
            return path
        }

        /**
         * This shares the temp folder with getTempVideoPath, so a capture and a temp video with
         * the same value differ only by extension.
         */
        fun getCapturePath(time: Long): String {
            var path = ExportPathConfig.cacheDir + CACHE_DIR
            checkMkdirs(path)
            path += getImageName(time)
            return path
        }

        fun getThumbPath(id: Long): String {
            var path = ExportPathConfig.rootDir + "/project/thumb/"
            checkMkdirs(path)
            path += getThumbName(id)
            return path
        }

        @JvmStatic
        fun getVideoPath(id: Long): String {
            var path = ExportPathConfig.rootDir + "/project/video/"
            checkMkdirs(path)
            path += getVideoName(id)
            return path
        }

        /**
         * This hands the whole temp folder to FileUtils.deleteFile, which covers captures as well
         * as temp videos; later path calls recreate the folder through checkMkdirs.
         */
        fun clearTempVideo() {
            FileUtils.deleteFile(ExportPathConfig.cacheDir + CACHE_DIR)
        }

        @JvmStatic
        fun getProjectPath(project: Project): String {
            // Only TYPE_VIDEO maps to the video folder, so images and live photos both resolve to
            // the image path.
            return if (project.type == TYPE_VIDEO) {
                getVideoPath(project.id)
            } else {
                getImagePath(project.id)
            }
        }
    }
}
