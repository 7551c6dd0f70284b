package com.prilaren.camcorder.edit.vm

import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import kotlinx.coroutines.flow.FlowCollector

class MetadataPathCollector(@JvmField val upstream: FlowCollector<List<String>>) : FlowCollector<List<MediaMetadata>?> {
    override suspend fun emit(value: List<MediaMetadata>?) {
        // A null list is forwarded downstream as an empty list, never as null.
        upstream.emit(value?.map { it.path } ?: emptyList())
    }
}
