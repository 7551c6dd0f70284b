/*
 * Backs the purchase page. Prices are RecordRepository's own state flows, exposed as they are.
 * purchase and restore run in viewModelScope and report back through toasts or purchaseSuccess.
 * proLimitText turns PurchaseManager3's state into an expiry line.
 */
package com.prilaren.camcorder.purchase

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.model.pro.getProExpiredTime
import com.prilaren.camcorder.wx.RecordRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class PurchaseVM(application: Application) : AndroidViewModel(application) {

    /**
     * UNLIMITED capacity means send never suspends, and each element reaches only one receiver.
     */
    private val purchaseChannel = Channel<String>(Channel.UNLIMITED)

    val purchaseEvents = purchaseChannel

    val yearPrice: StateFlow<String> = RecordRepository.saleYearlyVipPrice

    val yearOriginPrice: StateFlow<String> = RecordRepository.yearlyVipPrice

    val lifetimePrice: StateFlow<String> = RecordRepository.lifetimeVipPrice

    /**
     * There is no replay, so an emit made while nothing collects is dropped. The one-slot buffer
     * lets emit return without waiting for a slow collector.
     */
    private val successEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Emits after a paid purchase or a finished restore; the page compares the expiry time itself.
     */
    val purchaseSuccess: SharedFlow<Unit> = successEvents.asSharedFlow()

    /**
     * A positive expiry shows as a date, zero shows as 9999-12-31, and a negative value gives an
     * empty text.
     */
    val proLimitText: Flow<String> = PurchaseManager3.INSTANCE.stateFlow.map { p ->
        val app = getApplication<Application>()
        // Date reads expiredTime as epoch milliseconds.
        val expiredTime = p.getProExpiredTime()
        if (expiredTime > 0L) {
            // The pattern comes from a resource and is formatted with Locale.US. A new formatter
            // is built on each emission, and each collector runs this mapping separately because
            // map returns a cold flow.
            val formatText = SimpleDateFormat(app.getString(R.string.setting_user_time_limit_to_format), Locale.US)
                .format(Date(expiredTime))
            app.getString(R.string.time_limit_to, formatText)
        } else if (expiredTime == 0L) {
            app.getString(R.string.time_limit_to, "9999-12-31")
        } else {
            ""
        }
    }

    suspend fun queryProducts() {
        RecordRepository.loadGoodsPrices()
    }

    fun purchaseYear() {
        // Both shortcuts pass a fixed product id to purchase.
        purchase("oldreel_yearlyvip_e5b2857a999b836c")
    }

    fun purchaseLifetime() {
        purchase("oldreel_lifetimevip_86b3a4288c675856")
    }

    /**
     * A failure means WeChat is missing, true closes the page through purchaseSuccess, and false
     * shows the payment-failed message.
     */
    fun purchase(productId: String) {
        // viewModelScope runs on the main thread, so the toasts and emits happen there; the work
        // is cancelled when the view model is cleared.
        viewModelScope.launch {
            val result = RecordRepository.purchase(productId, null, null)
            // Order matters: getOrDefault(false) also returns false on failure, so without the
            // first branch a failure would show the pay-failed toast.
            when {
                result.isFailure -> toast(R.string.wx_not_installed)
                result.getOrDefault(false) -> successEvents.emit(Unit)
                else -> toast(R.string.wxpay_pay_fail)
            }
        }
    }

    /**
     * Reloads the purchase records; the page closes when the expiry time changed.
     */
    fun restore() {
        viewModelScope.launch {
            RecordRepository.loadVipRecords()
            // Emits once loadVipRecords returns, whatever it found.
            successEvents.emit(Unit)
        }
    }

    fun openAgreement(context: Context) {
        // Opens a fixed web address in whichever app handles ACTION_VIEW, started from the
        // caller's context.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://res.vendor.example/common/web/agreement_OldReel.html"))
        context.startActivity(intent)
    }

    private fun toast(resId: Int) {
        // Uses the application context with a short duration.
        Toast.makeText(getApplication(), resId, Toast.LENGTH_SHORT).show()
    }
}
