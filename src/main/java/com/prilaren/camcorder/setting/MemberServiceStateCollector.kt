package com.prilaren.camcorder.setting

import com.prilaren.camcorder.purchase.PurchaseManager2

suspend fun memberServiceStateCollector(fragment: MemberServiceFragment) {
        // Tag 0 routes purchaseState values; tag 1 is used for userInfoState.
        PurchaseManager2.instance.purchaseState.collect(MemberServiceInputCollector(fragment, 0))
}
