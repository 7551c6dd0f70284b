/*
 * Collects RecordRepository.loginStateFlow into a UserStateCollector built with 0.
 */
package com.prilaren.camcorder.setting

import com.prilaren.camcorder.wx.RecordRepository

suspend fun settingFlowCollector(fragment: SettingFragment) {
    RecordRepository.loginStateFlow.collect(UserStateCollector(fragment, 0))
}
