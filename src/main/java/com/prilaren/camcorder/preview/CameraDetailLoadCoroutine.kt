/*
 * Fills the camera detail screen for one camera id. It looks up the camera's preview config, or
 * leaves the screen when there is none. Otherwise it loads the images, fills the preview list and
 * texts, and sets up the list layout and the click handlers for the use, back and trial buttons.
 */
package com.prilaren.camcorder.preview

import android.graphics.Color
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.helper.px
import com.prilaren.camcorder.util.itemdecoration.VerticalDecoration
import com.prilaren.utils.ScreenUtils
import extensions.adjustTextSize

internal suspend fun BaseCameraDetailFragment.cameraDetailLoadCoroutine(id: String) {
    val cameraConfig = PreviewConfigRepository.getConfigById(id)
    if (cameraConfig == null) {
        // With no config there is nothing to show, so the screen is popped and none of the view
        // setup below runs.
        findNavController().navigateUp()
        return
    }

    com.bumptech.glide.MediaHelpers.loadAssetImage(Glide.with(requireContext()), "camera/bottombg/${cameraConfig.bottomBg}").into(binding.bottomBg)

    Glide.with(requireContext()).run {
        // The same asset path is tried first as a URI; if that request fails, the error request
        // loads it through the path loader instead.
        com.bumptech.glide.MediaHelpers.loadAssetUri(this, "thumb/camera/${cameraConfig.thumb}")
            .error(com.bumptech.glide.MediaHelpers.loadImageFromPath(this, "thumb/camera/${cameraConfig.thumb}"))
            .into(binding.cameraThumb)
    }

    previewAdapter.apply {
        items = cameraConfig.list
        notifyDataSetChanged()
    }

    binding.shortDesc.text = requireContext().getString(R.string.camera_short_desc,
        cameraConfig.tag1.localize(),
        cameraConfig.tag2.localize(),
        cameraConfig.tag3.localize())
    // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the config
    // colors must be valid color strings.
    binding.shortDesc.setTextColor(Color.parseColor(cameraConfig.tagColor))

    binding.desc.text = cameraConfig.desc.localize()
    binding.desc.setTextColor(Color.parseColor(cameraConfig.bottomDescColor))

    binding.previewList.adapter = previewAdapter
    binding.previewList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    // 由屏幕宽度按固定比例换算
    val paddingHor = ScreenUtils.screenWidth / 1.940625f
    binding.previewList.addItemDecoration(VerticalDecoration(5.px, 60.px, paddingHor.toInt()))

    binding.desc.adjustTextSize(14)
    binding.shortDesc.adjustTextSize(10)

    binding.useBg.post(androidx.camera.core.impl.ScreenSetupTask(this, 28))
    AppHelpers.setThrottledClickListener(binding.useBg, PurchaseClickListener(this))
    binding.ivBack.setOnClickListener { findNavController().navigateUp() }
    AppHelpers.setThrottledClickListener(binding.btnTrail, SampleTrialClickListener(this))
}
