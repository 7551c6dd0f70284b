/*
 * Records one media item as failed in the shared failList. For videos only, it also logs a general
 * failure event plus one of three length-bucket events.
 */
package com.prilaren.camcorder.activity

import com.prilaren.album.bean.AlbumMedia
import kotlinx.coroutines.CoroutineScope

class ImportFailTask(failList: MutableList<AlbumMedia>, currMedia: AlbumMedia, activity: NewAlbumActivity) {
    val failList: MutableList<AlbumMedia> = failList
    val currMedia: AlbumMedia = currMedia
    private val activity: NewAlbumActivity = activity
    suspend operator fun invoke(scope: CoroutineScope) {
        failList.add(currMedia)
        val media = currMedia
        if (media.isVideo()) {
            com.bumptech.glide.Analytics.logImport("导入_渲染_失败")
            val duration = media.duration
            // The thresholds are 900,000 and 300,000 in duration's unit, with strict comparisons:
            // 600,000 falls in the middle bucket and exactly 300,000 in the shortest.
            if (duration > 15 * 60 * 1000) {
                com.bumptech.glide.Analytics.logImport("导入_渲染_失败_长")
            } else if(duration > 5 * 60 * 1000) {
                com.bumptech.glide.Analytics.logImport("导入_渲染_失败_中")
            } else {
                com.bumptech.glide.Analytics.logImport("导入_渲染_失败_短")
            }

        }
    }
}
