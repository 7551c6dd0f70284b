/*
 * Runs a discount countdown. A timer refreshes currentTime, remainingTime turns it into
 * milliseconds left, and visibility, the day count and the day unit are all mapped from
 * remainingTime. Each derived flow starts eagerly in viewModelScope, so it updates from creation
 * until the view model is cleared, whether or not anyone collects it. Once remainingTime is zero
 * or below, the text flows become null and discountVisible becomes false, but the timer keeps
 * running.
 */
package com.prilaren.camcorder.purchase

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.manager.FeatureFlags
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

class DiscountCountdownVM(application: Application) : AndroidViewModel(application) {

    /**
     * Epoch milliseconds on the same clock as System.currentTimeMillis; remainingTime is this
     * value minus currentTime.
     */
    val discountEndMillis = 1725206400000L

    /**
     * 10000 ms between timer updates, so the shown values can lag the real end by up to this long.
     */
    val tickInterval = 10.seconds.inWholeMilliseconds

    val currentTime = MutableStateFlow(System.currentTimeMillis())
    /**
     * Recomputed whenever currentTime or FeatureFlags.state emits. The flag value is ignored, so a
     * flag change only re-reads the stored time. The initial value comes from a separate clock
     * read at construction.
     */
    val remainingTime = combine(
        currentTime,
        FeatureFlags.state
    ) { input, _ ->
        discountEndMillis - input
    }.stateIn(viewModelScope, SharingStarted.Eagerly, discountEndMillis - System.currentTimeMillis())

    /**
     * True while the discount is still running.
     */
    val discountVisible: StateFlow<Boolean> = remainingTime.map { it > 0 }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Days left, counting the current one (e.g. 30 hours gives 2); null once the discount ended.
     */
    val countdownText: StateFlow<String?> = remainingTime.map { if (it > 0) remainingDays(it).toString() else null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The unit for countdownText, singular for one day and plural otherwise; null once the
     * discount ended.
     */
    val countdownDay: StateFlow<String?> = remainingTime.map {
        if (it > 0) {
            getApplication<Application>().getString(
                if (remainingDays(it) > 1) R.string.purchase_discount_countdown_day_plural
                else R.string.purchase_discount_countdown_day
            )
        } else {
            null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Whole days are truncated before the +1. For example, 20 hours gives 0+1=1 and the singular
     * unit, exactly 24 hours gives 1+1=2, and 1 ms gives 1.
     */
    private fun remainingDays(remainingMs: Long): Long =
        remainingMs.toDuration(DurationUnit.MILLISECONDS).toLong(DurationUnit.DAYS) + 1

    private var countdownJob: Job? = null // 用于管理计时器的 Job

    /**
     * This block must stay below countdownJob's declaration. Initializers run in source order, so
     * a later "= null" initializer would overwrite the job that restartCountdown stores here.
     */
    init {
        restartCountdown() // 启动计时器

        viewModelScope.launch {
            remainingTime
                .takeWhile { it > 2.seconds.inWholeMilliseconds }
                .onCompletion { }
                .collect { }
        }
    }

    /**
     * Calling it again replaces the running timer, so only one loop writes currentTime. The first
     * write comes one full tickInterval after the call, not at once.
     */
    fun restartCountdown() {
        countdownJob?.cancel() // 取消之前的计时器 Job
        countdownJob = null    // 重置计时器 Job

        countdownJob = viewModelScope.launch {
            // The loop ends only when its job is cancelled, either here or when viewModelScope
            // ends; delay is where the cancellation takes effect.
            while (true) {
                delay(tickInterval) // 每10秒执行一次内部更新操作
                currentTime.value = System.currentTimeMillis() // 更新当前时间
            }
        }
    }

    /** One tick outside the timer: takes the current time now. */
    fun onTick() {
        // The timer is not reset, so the next timed update still arrives on its original schedule.
        currentTime.value = System.currentTimeMillis()
    }

}
