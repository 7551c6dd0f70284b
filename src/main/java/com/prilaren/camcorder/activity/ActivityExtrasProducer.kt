/*
 * Supplies the CreationExtras for building a ViewModel: the producer's result when one was given,
 * otherwise the activity's defaults, asking the producer again on every call.
 */
package com.prilaren.camcorder.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 提供创建ViewModel所需的CreationExtras，未提供时使用Activity的默认值
 */
class ActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
