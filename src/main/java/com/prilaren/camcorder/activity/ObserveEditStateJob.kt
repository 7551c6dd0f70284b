package com.prilaren.camcorder.activity

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

/**
 * Combines the selected index with the item list and collects the result.
 */
suspend fun EditActivity.observeEditState() {

    // selectedIndex
    val selectedIndex = editViewModel.progressState

    // items
    val items = editViewModel.itemsState

    // combine waits for a first value from both flows, then re-renders on every later emission
    // from either.
    combine(selectedIndex, items) { index, _items ->
        SegmentSelectTask(this)(index, _items)
    }.collect()

}
