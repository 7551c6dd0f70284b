package com.prilaren.camcorder.setting

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.prilaren.camcorder.wx.RecordRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class RedeemCodeSuspendLambda(
  private val dialog: RedeemDialog,
  private val redeemCode: String
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    this.dialog.binding.loadingMask.isVisible = true
    this.dialog.binding.loadingIcon.startAnimation(RotateAnimationProvider(this.dialog).invoke())
    // A failed request is reported as -2
    val errorDesc = runCatching {
      RecordRepository.claimGift(this.redeemCode)
    }.onFailure { if (it is CancellationException) throw it }.getOrDefault(-2)
    // A null result shows no error.
    if (errorDesc != null) {
      this.dialog.showError(errorDesc)
    }
    // Runs unless cancelled, because any other thrown error becomes -2, so the loading view is hidden
    // on every outcome except cancellation.
    this.dialog.binding.loadingMask.isInvisible = true
    this.dialog.binding.loadingIcon.clearAnimation()
  }
}
