package com.prilaren.camcorder.activity

import com.prilaren.camcorder.album.adapter.ListenerHolder

class AlbumAdapterConfigurer(
    private val activity: NewAlbumActivity,
) : (ListenerHolder) -> Unit {
    /**
     * Every handler is bound to the same activity.
     */
    override fun invoke(adapter: ListenerHolder) {
        adapter.selectLimitToastHandler = MediaSelectLimitToastHandler(activity)
        adapter.mediaSelectedHandler = OnMediaSelectedHandler(activity)
        adapter.maxSelectCountProvider = MaxSelectCountProvider(activity)
        adapter.selectionMapProvider = SelectionMapProvider(activity)
    }
}
