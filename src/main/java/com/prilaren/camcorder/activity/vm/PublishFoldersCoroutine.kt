/*
 * Marks the first load finished and replaces the folder state with the given list.
 */
package com.prilaren.camcorder.activity.vm

import com.prilaren.album.bean.MediaFolder
import kotlinx.coroutines.flow.update

internal suspend fun PublishFoldersCoroutine(vm: AlbumViewModel, data: List<MediaFolder>) {
    vm.isInitial = false;
    vm.foldersState.update { data };
}
