/*
 * Copies a folder keeping only media of the requested type, using liveFlags to tell live photos
 * from still images.
 */
package com.prilaren.camcorder.activity.vm

import com.prilaren.album.bean.MediaFolder
import com.prilaren.album.bean.MediaType

internal suspend fun MediaFolderFilterCoroutine(folder: MediaFolder, liveFlags: Map<String, Boolean>, type: MediaType): MediaFolder {
    val result = MediaFolder();
    result.id = folder.id;
    result.name = folder.name;
    result.path = folder.path;

    val images = folder.images.filter(fun(it): Boolean {
        return when (type) {
            MediaType.ALL -> true
            MediaType.VIDEO -> it.isVideo
            // A path missing from liveFlags counts as a still image, not a live photo.
            MediaType.IMAGE -> !it.isVideo && liveFlags[it.path] != true
            MediaType.LIVE_PHOTO -> !it.isVideo && liveFlags[it.path] == true
        };
    });

    result.setImages(images);
    // Count, cover and extra count come from the source, so they describe the unfiltered folder.
    result.imageNum = folder.images.size;
    result.firstImagePath = folder.firstImagePath;
    result.firstImageUri = folder.firstImageUri;
    result.folderType = folder.folderType;
    result.extraMediaCount = folder.extraMediaCount;

    return result;
}
