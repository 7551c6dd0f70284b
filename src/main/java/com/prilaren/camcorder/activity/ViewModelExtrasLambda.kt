/*
 * Returns the creation extras from the given producer when there is one and it yields a value,
 * otherwise the activity's default creation extras. Both are read at each call.
 */
package com.prilaren.camcorder.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasLambda(extrasProducer: (() -> CreationExtras)?, activity: ComponentActivity) : () -> CreationExtras {
    private val extrasProducer: (() -> CreationExtras)? = extrasProducer
    private val activity: ComponentActivity = activity
    override operator fun invoke(): CreationExtras{
        val extras: CreationExtras? = extrasProducer?.invoke()
        return extras?: activity.defaultViewModelCreationExtras
    }
}
