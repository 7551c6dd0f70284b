/*
 * Returns null for a null or empty list; otherwise it indexes directly, so an out-of-range index
 * throws.
 */
package com.prilaren.camcorder.edit.vm

import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata

suspend fun metadataAtIndex(list: List<MediaMetadata>?, index: Int): MediaMetadata? {
    return if (list.isNullOrEmpty()) {
        null
    } else {
        list[index]
    }
}
