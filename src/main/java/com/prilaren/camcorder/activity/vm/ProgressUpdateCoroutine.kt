/*
 * At every fiftieth and the final index, while the scope is active, emits progress and publishes
 * the live flag map.
 */
package com.prilaren.camcorder.activity.vm

import com.prilaren.album.bean.AlbumMedia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref

internal suspend fun ProgressUpdateCoroutine(scope: CoroutineScope, idx: Int, results: List<AlbumMedia>, vm: AlbumViewModel, updatedMap: Ref.ObjectRef<MutableMap<String, Boolean>>) {
    if (scope.isActive) {
        // E.g. 120 results emit at indices 0, 50, 100 and 119.
        if (idx % 50 == 0 || idx == results.size - 1) {
            vm.loadEvents.tryEmit(idx);
            // 增量更新
            vm.liveFlagState.update { updatedMap.element };
        }
    }
}
