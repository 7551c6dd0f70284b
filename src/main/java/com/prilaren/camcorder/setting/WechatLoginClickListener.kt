/*
 * Opens the WeChat login dialog from settings unless the current login state already carries a
 * union id.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.util.ktx.NavControllerUtils
import com.prilaren.camcorder.wx.RecordRepository

class WechatLoginClickListener(fragment: SettingFragment) : (View) -> Unit {
  private val fragment = fragment

  override fun invoke(view: View) {
    // Reads the current value once rather than observing the flow.
    val unionId = RecordRepository.loginStateFlow.value.hasUnionId
    if (unionId) {
        return
    }
    NavControllerUtils.navigateToId(this.fragment.findNavController(), R.id.action_settingFragment_to_wechatLoginDialog)
  }
}
