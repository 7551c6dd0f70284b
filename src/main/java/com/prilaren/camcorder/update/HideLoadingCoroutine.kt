package com.prilaren.camcorder.update

suspend fun hideLoading(dialog: CameraUpdateDialog) {
    dialog.onMembershipUse(false)
}
