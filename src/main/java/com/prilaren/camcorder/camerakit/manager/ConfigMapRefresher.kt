package com.prilaren.camcorder.camerakit.manager

/**
 * Replaces the contents of CameraFrameMapping.mappingCache with the emitted map.
 */
class ConfigMapRefresher : suspend (Map<String, List<String>>) -> Unit {

    override suspend fun invoke(map: Map<String, List<String>>) {
        val mappingRef: LinkedHashMap<String, List<String>> = CameraFrameMapping.mappingCache

        // Clearing and refilling under the map's lock keeps readers that take the same lock from
        // seeing a half-filled map.
        synchronized(mappingRef) {
            mappingRef.clear()
            mappingRef.putAll(map)
        }
    }
}
