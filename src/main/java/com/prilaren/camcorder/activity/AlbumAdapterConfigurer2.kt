/*
 * Installs a FolderSelectHandler bound to the activity as the callback on any CallbackHolder this
 * function is applied to.
 */
package com.prilaren.camcorder.activity

import com.prilaren.camcorder.album.adapter.CallbackHolder

class AlbumAdapterConfigurer2(private val activity: NewAlbumActivity) : (CallbackHolder) -> Unit {
    override operator fun invoke(holder: CallbackHolder) {
        holder.callback = FolderSelectHandler(activity)
    }
}
