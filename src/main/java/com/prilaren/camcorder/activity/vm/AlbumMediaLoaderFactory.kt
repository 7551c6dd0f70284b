/*
 * A no-argument function object that returns a new AlbumMediaLoader per call.
 */
package com.prilaren.camcorder.activity.vm

import com.prilaren.album.util.AlbumMediaLoader

object AlbumMediaLoaderFactory : () -> AlbumMediaLoader {
    override fun invoke(): AlbumMediaLoader {
        return AlbumMediaLoader()
    }
}
