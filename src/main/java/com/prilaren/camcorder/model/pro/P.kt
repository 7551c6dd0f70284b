/*
 * Derives a membership state from unlock records: among entries whose item is a VIP SKU, the
 * longest time limit wins, and 0 wins outright as permanent. The extension functions then read
 * that state's expiry to decide whether pro is active or out of date.
 */
package com.prilaren.camcorder.model.pro

import com.fasterxml.jackson.annotation.JsonIgnore
import com.prilaren.camcorder.purchase.ProState

data class P(
    val unlockList: List<U>
) {

    @JsonIgnore
    val proState: ProState = run {
        // 取解锁了会员的条目中最长的时长, 0 表示永久
        var otherUnlock = -1L
        for (it in unlockList) {
            if (it.isUnlockVip()) {
                if (it.timeLimit == 0L) {
                    otherUnlock = 0
                    break
                } else if (it.timeLimit >= otherUnlock) {
                    otherUnlock = it.timeLimit
                }
            }
        }
        ProState(otherUnlock)
    }
}

const val SKU_VIP = "vip"

private val proSkus = listOf(SKU_VIP)

fun getProSkus(): List<String> {
    return proSkus
}

/**
 * 永久会员到期时间设置为 0, 0标识永远
 */
fun P.isPro(): Boolean {
    val state = this.proState
    if (state.internalPro) {
        val expiredTimeMs = state.expiredTime
        // An expiry of 0 counts as permanent, and any other expiry must still lie in the future.
        if (expiredTimeMs == 0L || System.currentTimeMillis() < expiredTimeMs) {
            return true
        }
    }
    return false
}

fun P.getProExpiredTime(): Long {
    return this.proState.expiredTime
}

fun P.isOutDate(): Boolean {
    val expiredTimeMs = this.proState.expiredTime
    // A permanent expiry of 0 is never out of date.
    return expiredTimeMs > 0L && System.currentTimeMillis() > expiredTimeMs
}

fun U.isUnlockVip(): Boolean {
    //找到解锁了会员的条目
    return proSkus.any { unlockItem == it }
}
