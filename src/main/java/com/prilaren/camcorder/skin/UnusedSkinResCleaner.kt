/*
 * Goes through a copy of every skin's resource list and deletes each existing resource file after
 * the first one found on disk for that skin.
 */
package com.prilaren.camcorder.skin

import app.refund.FileUtils
import java.io.File

class UnusedSkinResCleaner {
    suspend fun clean() {
        // 清除未使用中的 skinRes
        synchronized(SkinConfigRepository.skinList) {
            // The list is copied under its lock, so the file deletions below run without holding
            // it.
            val skinList = ArrayList(SkinConfigRepository.skinList)
            skinList
        }.forEach {
            val deleteResPaths = mutableListOf<String>()
            for (skinRes in it.res) {
                val skinPath = SkinConfigRepository.resolveSkinPath(skinRes)
                if (File(skinPath).exists()) {
                    deleteResPaths.add(skinPath)
                }
            }
            // Starting at index 1 keeps the first existing resource of each skin; with zero or one
            // found, nothing is deleted.
            for (i in 1..<deleteResPaths.size) {
                FileUtils.deleteFile(deleteResPaths[i])
            }
        }
    }
}
