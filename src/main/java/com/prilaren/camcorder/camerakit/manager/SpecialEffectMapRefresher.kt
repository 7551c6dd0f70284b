package com.prilaren.camcorder.camerakit.manager

/**
 * Replaces the contents of SpecialEffectMapping.mappingCache with the emitted map.
 */
class SpecialEffectMapRefresher : suspend (Map<String, List<String>>) -> Unit {

    override suspend fun invoke(map: Map<String, List<String>>) {
        val mappingRef: LinkedHashMap<String, List<String>> = SpecialEffectMapping.mappingCache
        synchronized(mappingRef) {
            mappingRef.clear()
            mappingRef.putAll(map)
        }
    }
}
