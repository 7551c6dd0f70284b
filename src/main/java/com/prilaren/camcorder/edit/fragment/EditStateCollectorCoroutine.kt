package com.prilaren.camcorder.edit.fragment

internal suspend fun EditStateFragment.collectEditState() {

    // Every grid emission retries the pending late state.
    getEditViewModel().gridFlow.collect {
        LateApplyState.tryApply(this@collectEditState)
    }
}
