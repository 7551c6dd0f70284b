package com.prilaren.camcorder.album.frag

/**
 * Told by the album preview when the user toggles the selection of the shown item.
 */
interface AlbumFragmentListener {
    fun onPictureSelectChanged(path: String)
}
