/*
 * Builds the album folder list for one media type and publishes it on the main dispatcher through
 * PublishFoldersCoroutine. The list starts with a synthetic "_ALL_" folder, id -1, holding the
 * type's media and totals summed over the real folders, followed by those folders; without storage
 * access an empty list is published.
 */
package com.prilaren.camcorder.activity.vm

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.album.bean.MediaFolder
import com.prilaren.album.bean.MediaType
import com.prilaren.album.bean.MediasBundle
import com.prilaren.camcorder.CamApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import permission.PermissionChecks
import kotlin.coroutines.resume

internal suspend fun LoadFoldersCoroutine(vm: AlbumViewModel, type: MediaType) {
    // 条件不成立时发布空列表
    var folders = if (PermissionChecks.hasStorageAccess()) {
        // The block loads synchronously and resumes at once, so the load runs on the calling
        // thread.
        val mediaFolders = suspendCancellableCoroutine<MediasBundle> { cont ->
            cont.resume(vm.dateSorter.value.loadSyn(CamApp.appContext, type));
        };
        val result = ArrayList<MediaFolder>();

        // "全部"相册，内容按 type 筛选
        val allFolder = MediaFolder();
        allFolder.id = -1;
        allFolder.path = "_ALL_";
        val all = when (type) {
            MediaType.ALL -> mediaFolders.allMedias;
            MediaType.VIDEO -> mediaFolders.videoMedias;
            // Live photos reuse the image list; no live flags are available here to separate them.
            MediaType.IMAGE, MediaType.LIVE_PHOTO -> mediaFolders.imageMedias;
        }
        allFolder.addAllImage(all);
        allFolder.name = CamApp.appContext.getString(R.string.album_all);

        if (allFolder.images.isNotEmpty()) {
            allFolder.firstImagePath = allFolder.images[0].path;
            allFolder.firstImageUri = allFolder.images[0].uri;
        }
        // These totals sum every real folder regardless of type, so with VIDEO imageNum can exceed
        // the videos held.
        var extraMediaCount = 0;
        var fileCount = 0;
        mediaFolders.allMediaFolders.forEach { folder ->
            extraMediaCount += folder.extraMediaCount;
            fileCount += folder.images.size;
        };
        allFolder.extraMediaCount = extraMediaCount;
        allFolder.imageNum = fileCount;
        result.add(allFolder);
        result.addAll(mediaFolders.allMediaFolders);

        // 返回最终结果
        result
    } else emptyList();

    // Runs even for the empty list, so isInitial is cleared either way.
    withContext(Dispatchers.Main) {
        PublishFoldersCoroutine(vm, folders);
    }
}
