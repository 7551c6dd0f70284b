/*
 * Returns the producer's creation extras, or the activity's default ViewModel creation extras
 * whenever the producer is null or yields null.
 */
package com.prilaren.camcorder.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityDefaultExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke() : CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
