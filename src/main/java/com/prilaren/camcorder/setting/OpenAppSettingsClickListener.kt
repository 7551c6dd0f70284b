/*
 * Logs which privacy item was tapped, then opens this app's system details settings screen.
 */
package com.prilaren.camcorder.setting

import android.content.Intent
import android.net.Uri
import android.view.View
import com.velnoza.oldreel.dv.cn.R

class OpenAppSettingsClickListener(fragment: PersonalCollectFragment) : (View) -> Unit {
  private val fragment = fragment

  override fun invoke(view: View) {
    // Unmatched view ids skip logging but still open the settings screen.
    when(view.id) {
      R.id.item_cam -> com.bumptech.glide.Analytics.logSetting("设置页_隐私_个信收集_音视频")
      R.id.item_storage -> com.bumptech.glide.Analytics.logSetting("设置页_隐私_个信收集_存储")
      R.id.item_mic -> com.bumptech.glide.Analytics.logSetting("设置页_隐私_个信收集_麦克风")
    }
    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
      this.addFlags(
        268435456)
    }
    // The package URI picks which app's details page the system shows.
    intent.data = Uri.parse("package:" + this.fragment.requireActivity().packageName)
    this.fragment.startActivity(intent)
  }
}
