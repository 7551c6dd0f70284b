/*
 * Supplies creation extras lazily, preferring the caller's producer over the activity defaults.
 */
package com.prilaren.camcorder.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProvider3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // Falls back only when no producer was given.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras;
    }

}
