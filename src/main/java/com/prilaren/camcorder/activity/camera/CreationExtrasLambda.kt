/*
 * Supplies view-model creation extras on demand: the given producer's result when a producer is
 * passed, otherwise the activity's default extras, read at call time.
 */
package com.prilaren.camcorder.activity.camera

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasLambda(
    private val extrasProducer: (()-> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
