/*
 * Collects RecordRepository.lifetimeVipPrice into a MemberServiceInputCollector built with 1,
 * suspending while collection lasts.
 */
package com.prilaren.camcorder.setting

import com.prilaren.camcorder.wx.RecordRepository

suspend fun memberServiceSecondStateCollector(fragment: MemberServiceFragment) {
    RecordRepository.lifetimeVipPrice.collect(MemberServiceInputCollector(fragment, 1))
}
