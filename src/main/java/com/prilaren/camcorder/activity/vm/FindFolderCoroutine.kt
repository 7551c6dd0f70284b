/*
 * Resolves a path to its folder in the list, or the loading placeholder before the first load.
 */
package com.prilaren.camcorder.activity.vm

import com.prilaren.album.bean.MediaFolder

internal suspend fun FindFolderCoroutine(vm: AlbumViewModel, folders: List<MediaFolder>, path: String): MediaFolder {
    // 找不到 _ALL_ 首先显示 loading 动画
    if (vm.isInitial && folders.isEmpty()) {
        return AlbumViewModel.loadingFolder;
    }

    vm.emitRefresh(false);
    var this_folder = folders.firstOrNull { it.path == path };
    // No match yields an empty folder keyed by the current folderPath value.
    if (this_folder == null) {
        this_folder = MediaFolder();
        this_folder.path = vm.folderPath.value;
    }
    return this_folder;
}
