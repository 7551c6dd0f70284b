package com.prilaren.camcorder.purchase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilaren.camcorder.manager.FeatureFlags
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

class DiscountCountdownVM : ViewModel() {

    private val discountEndMillis = 1725206400000L

    private val tickInterval = 10.seconds.inWholeMilliseconds

    private val currentTime = MutableStateFlow(System.currentTimeMillis())
    /**
     * Flag changes also recompute the value, though only the time is used; eager sharing keeps it
     * current without collectors.
     */
    val remainingTime = combine(
        currentTime,
        FeatureFlags.state
    ) { input, _ ->
        discountEndMillis - input
    }.stateIn(viewModelScope, SharingStarted.Eagerly, discountEndMillis - System.currentTimeMillis())

    private var countdownJob: Job? = null // 用于管理计时器的 Job

    init {
        restartCountdown() // 启动计时器

        viewModelScope.launch {
            remainingTime
                .takeWhile { it > 2.seconds.inWholeMilliseconds }
                .onCompletion { }
                .collect { }
        }
    }

    fun restartCountdown() {
        // Cancelling first keeps a single ticker running when restart is called again.
        countdownJob?.cancel() // 取消之前的计时器 Job
        countdownJob = null    // 重置计时器 Job

        countdownJob = viewModelScope.launch {
            while (true) {
                // Remaining time only moves in ten-second steps, so shown values can lag by up to
                // that much.
                delay(tickInterval) // 每10秒执行一次内部更新操作
                currentTime.value = System.currentTimeMillis() // 更新当前时间
            }
        }
    }

}
