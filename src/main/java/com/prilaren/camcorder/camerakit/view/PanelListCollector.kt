/*
 * Receives flow values for the camera panel and routes them by mode. Mode 1 takes a P value that
 * sets the adapter's subscribed flag. Every other mode takes a camera list. In mode 0, a change in
 * list size recomputes the item spacing, swaps the RecyclerView decoration and resizes the arc
 * layout before the adapter gets the list. Other modes only signal a ranged change with payload
 * 100.
 */
package com.prilaren.camcorder.camerakit.view

import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.pro.P
import com.prilaren.camcorder.model.pro.isPro
import com.prilaren.utils.ScreenUtils
import com.prilaren.camcorder.util.itemdecoration.HorizontalDecoration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class PanelListCollector(val mode: Int, val panel: CameraPanel) : FlowCollector<Any> {
    constructor(panel: CameraPanel, mode: Int) : this(mode, panel)


    override suspend fun emit(value: Any) {
        when (mode) {
            0 -> {
                updateItems(value as List<AnalogCamera>)
            }
            1 -> {
                val adapter = panel.cameraAdapter
                adapter.isSubscribed = (value as P).isPro()
                adapter.notifyDataSetChanged()
            }
            else -> {
                val list = value as List<AnalogCamera>
                updateItems(list)
            }
        }
    }

    fun updateItems(items: List<AnalogCamera>) {
        val panel = this.panel
        val selectedIndex = panel.selectedIndex
        // selectedIndex holds the item count written at the end of the last mode 0 update, so it
        // is the previous size being compared.
        val oldItemCount = selectedIndex
        val newItemCount = items.size
        if (0 == mode) {
            if (newItemCount != oldItemCount) {
                // 数量变化后重新计算间距
                val screenWidth = ScreenUtils.getScreenWidth()
                val itemWidth = CameraPanel.itemWidth
                // 计算器读取的是可变的数量引用
                val maxCount = Ref.IntRef()
                // Counts the items that fit across the screen after reserving half an item. With a
                // 1080 screen and item width 200, (1080 - 100) / 200 = 4.9, which truncates to 4.
                maxCount.element = ((screenWidth - itemWidth * 0.5f) * 1.0f / itemWidth).toInt()
                if (maxCount.element >= newItemCount) {
                    maxCount.element = newItemCount
                }
                // 客观数量(以屏幕为准, 无法滑动)的从中心铺开的间距
                val blankCenterWidth = itemWidth * 0.5f
                // The calculator reads the IntRef, so decrementing maxCount and invoking again
                // recomputes the spacing for one fewer item.
                val finalSpacing = ItemSpacingCalculator(maxCount, itemWidth, blankCenterWidth)
                var spacing = finalSpacing.invoke()
                // Only one retry is made, so the spacing may still end up below the minimum.
                if (spacing < CameraPanel.itemSpacing) {
                    // 小于最小间距, 减少1个查看
                    maxCount.element -= 1
                    spacing = finalSpacing.invoke()
                }
                val spacingInt = spacing.toInt()
                panel.decoration?.let {
                    panel.binding.rvCamera.removeItemDecoration(it)
                }
                // Each side gets half the gap, e.g. a spacing of 25 gives 12 on the left and 12 on
                // the right.
                val spacingLR = (spacingInt * 0.5f).toInt()
                val decoration = HorizontalDecoration(spacingInt, spacingLR, spacingLR)
                panel.decoration = decoration
                // 间距变化后重新布局
                val layoutManager = panel.arcLayoutManager
                // The arc radius follows one item plus one gap, e.g. 200 + 25 = 225.
                layoutManager.arcRadius = (itemWidth + spacingInt).toFloat()
                layoutManager.requestLayout()
                panel.binding.rvCamera.addItemDecoration(decoration)
            }

            panel.selectedIndex = newItemCount
            val cameraAdapter = panel.cameraAdapter
            cameraAdapter.cameras = items
            cameraAdapter.notifyDataSetChanged()
        } else {
            val cameraAdapter = panel.cameraAdapter
            // Payload 100 lets bound items refresh in place without a full rebind of the list.
            cameraAdapter.notifyItemRangeChanged(0, cameraAdapter.itemCount, 100)
        }
    }
}
