/*
 * Acts as a function that, given a ListenerHolder, sets its onItemClick, onZoomClick,
 * maxSelectCount and livePhotoMap to objects built around the same NewAlbumActivity.
 */
package com.prilaren.camcorder.activity

import com.prilaren.camcorder.album.adapter.ListenerHolder

class AlbumAdapterConfigurer(
    private val activity: NewAlbumActivity,
) : (ListenerHolder) -> Unit {
    override fun invoke(adapter: ListenerHolder) {
        adapter.onItemClick = MediaSelectLimitToastHandler(activity)
        adapter.onZoomClick = OnMediaSelectedHandler(activity)
        adapter.maxSelectCount = MaxSelectCountProvider(activity)
        adapter.livePhotoMap = SelectionMapProvider(activity)
    }
}
