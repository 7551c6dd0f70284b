/*
 * Adapts a collector of path lists to take metadata lists. It forwards each item's filePath in
 * order, and a null list goes upstream as an empty list.
 */
package com.prilaren.camcorder.edit.vm

import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import kotlinx.coroutines.flow.FlowCollector

class MetadataPathCollector(private val upstream: FlowCollector<List<String>>): FlowCollector<List<MediaMetadata>?> {

    override suspend fun emit(value: List<MediaMetadata>?) {
        upstream.emit(value?.map {
            it.filePath
        } ?: emptyList())
    }
}
