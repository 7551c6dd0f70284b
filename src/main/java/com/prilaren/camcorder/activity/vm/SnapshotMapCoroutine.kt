/*
 * Copies the current live flag state into a new concurrent map the caller may mutate.
 */
package com.prilaren.camcorder.activity.vm

import java.util.concurrent.ConcurrentHashMap

internal suspend fun SnapshotMapCoroutine(vm: AlbumViewModel): ConcurrentHashMap<String, Boolean> {
    val snapshot = ConcurrentHashMap<String, Boolean>();
    snapshot.putAll(vm.liveFlagState.value);
    return snapshot;
}
