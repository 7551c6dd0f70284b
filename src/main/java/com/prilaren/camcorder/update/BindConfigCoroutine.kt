/*
 * Sets up the camera update dialog's pagers and dot row, then fills them from a config loaded on
 * the IO dispatcher. The load starts first, so it runs while adapters, padding and page
 * transformers are set on the calling thread. Once it is awaited, a null config closes the dialog;
 * otherwise the camera list sets the page count, the title, the dot row width and both adapters.
 * Camera state is updated for the current page right away and again after posted fade-ins.
 */
package com.prilaren.camcorder.update

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.update.CameraUpdateConfigLoader
import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.bindConfig(dialog: CameraUpdateDialog) {
    // 加载配置文件的 Deferred
    val loadDeferred = async(Dispatchers.IO) {
        CameraUpdateConfigLoader.INSTANCE.loadConfig()
    }
    dialog.binding.dotRec.adapter = dialog.dotAdapterLazy.value
    dialog.binding.dotRec.layoutManager = LinearLayoutManager(
        dialog.requireContext(),
        LinearLayoutManager.HORIZONTAL,
        false
    )
    dialog.binding.previewPager.adapter = dialog.previewAdapter

    dialog.binding.previewPager.adapter = dialog.previewAdapter

    dialog.binding.previewPager.apply {
        offscreenPageLimit = 1
        (getChildAt(0) as RecyclerView).apply {
            val offset = CameraUpdateDialog.horizontalMargin + 0
            setPadding(offset, 0, offset, 0)
            clipToPadding = false
        }
        registerOnPageChangeCallback(RecyclerPageCallback(dialog, this))
    }
    dialog.binding.previewPager.setPageTransformer(dialog.Transformer())

    dialog.binding.thumbPager.adapter = dialog.thumbAdapterLazy.value
    dialog.binding.thumbPager.apply {
        offscreenPageLimit = 1
        // The thumbnail pager cannot be swiped by the user.
        isUserInputEnabled = false

        (getChildAt(0) as RecyclerView).apply {
            // Pads each side by a third of 240 dp.
            val offset = ScreenUtils.dpToPx(240f) / 3
            setPadding(offset, 0, offset, 0)
            clipToPadding = false
        }
    }
    dialog.binding.thumbPager.setPageTransformer(dialog.ThumbTransformer())

    // 获取配置文件
    val config = loadDeferred.await()
    // A null config skips all data binding and leaves the dialog by navigating up.
    if (config == null) {
        dialog.findNavController().navigateUp()
        return
    }

    // Drives the title below: more than one camera uses the counted string with the size, while
    // one or zero uses the single-camera string.
    dialog.pageCount = config.cameras.size

    // 背景
    dialog.binding.blurBg.visibility = if (!config.blackBg) View.VISIBLE else View.GONE

    // 数量
    val cameraNum =
        if (dialog.pageCount > 1) dialog.requireContext()
            .getString(R.string.pop_new_camera_num, config.cameras.size.toString()) else dialog.requireContext()
            .getString(R.string.pop_new_camera_num_single)
    dialog.binding.popCameraNum.apply {
        text = cameraNum
    }

    dialog.dotAdapterLazy.value.apply {
        this.itemCount = config.cameras.size
        notifyDataSetChanged()
    }
    dialog.binding.dotRec.apply {
        this.layoutParams = this.layoutParams.apply {
            // Each dot gets 9 dp, so four cameras give a 36 dp row.
            width = ScreenUtils.dpToPx(9f) * config.cameras.size
        }
    }

    dialog.previewAdapter.apply {
        this.cameras = config.cameras
        notifyDataSetChanged()
    }

    dialog.binding.previewPager.apply {
        // Posted so the first item's state is set after the pager lays out the new pages.
        post {
            // 第一个 item
            dialog.updateCameraState(0)
        }
    }
    dialog.thumbAdapterLazy.value.apply {
        this.cameras = config.cameras
        notifyDataSetChanged()
    }
    dialog.updateCameraState(dialog.binding.previewPager.currentItem)
    dialog.binding.previewPager.post {
        // UI
        dialog.binding.root.alpha = 0f
        dialog.binding.root.animate()
            .alpha(1f)
            .setStartDelay(200)
            .setDuration(200)
            .withEndAction {
                dialog.updateCameraState(dialog.binding.previewPager.currentItem)
            }
            .start()
    }
    dialog.binding.thumbPager.post {
        // Thumbnails fade in with the same delay and duration as the root.
        dialog.binding.thumbPager.alpha = 0f
        dialog.binding.thumbPager.animate()
            .alpha(1f)
            .setStartDelay(200)
            .setDuration(200)
            .start()
    }
}
