package com.prilaren.camcorder.activity.vm

import com.prilaren.camcorder.util.live.LivePhotoHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

internal suspend fun ScanMediaCoroutine(scope: CoroutineScope, vm: AlbumViewModel, skipCache: Boolean) {
    val results = vm.filteredMedia.value.getImages();
    val updatedMap = Ref.ObjectRef<MutableMap<String, Boolean>>();
    // The live-flag state is read on Main.
    updatedMap.element = withContext(Dispatchers.Main) {
        SnapshotMapCoroutine(vm)
    };

    // 初始标记 false
    for (each in results) {
        // Images not yet known start as false; entries from earlier scans keep their value until
        // rescanned.
        if (!each.isVideo && !updatedMap.element.containsKey(each.path)) {
            updatedMap.element.put(each.path, false);
        }
    }

    for ((idx, each) in results.withIndex()) {
        // On cancellation clearEvents is never emitted.
        if (!scope.isActive) return;
        if (!each.isVideo) {
            // An offset of -1 means no live data was found.
            val isLive = LivePhotoHelper.INSTANCE.getLiveOffset(each.path, skipCache) != -1;
            updatedMap.element[each.path] = isLive;
        }
        withContext(Dispatchers.Main) {
            ProgressUpdateCoroutine(scope, idx, results, vm, updatedMap);
        }
        if (idx % 50 == 0) {
            // A new map instance after each publish on the 50-item boundary, so the published map
            // is never changed afterwards and the next publish, the last one included, differs.
            updatedMap.element = ConcurrentHashMap(updatedMap.element);
        }
    }
    vm.clearEvents.tryEmit(false);
}
