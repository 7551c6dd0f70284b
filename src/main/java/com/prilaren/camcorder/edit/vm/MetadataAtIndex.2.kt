package com.prilaren.camcorder.edit.vm

import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata

class MetadataAtIndex : suspend (List<MediaMetadata>?, Int) -> MediaMetadata? {
    override suspend fun invoke(allMetadata: List<MediaMetadata>?, index: Int): MediaMetadata? {
        // Null or empty input gives null; otherwise the index must be within range.
        return if (allMetadata.isNullOrEmpty()) null else allMetadata[index]
    }
}
