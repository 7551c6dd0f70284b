package com.prilaren.camcorder.activity

import android.graphics.RectF
import com.prilaren.camcorder.edit.vm.CropRatio

/**
 * Changes the selected item in place and copies rect's coordinates, so later edits to rect don't
 * reach the item. The items list itself is never replaced.
 */
suspend fun EditActivity.applyCropRectAction(cropRatio: CropRatio, rect: RectF) {

    // items
    val items = editViewModel.itemsState

    // selectedIndex
    val selectedIndex = editViewModel.progressState

    // nothing to apply without items
    if(items.value.isEmpty()){
        return
    }

    // item at the selected index
    val vAge = items.value[selectedIndex.value]

    // cropRatio
    vAge.ratio = cropRatio

    // crop rect
    vAge.cropRect.set(rect)

}
