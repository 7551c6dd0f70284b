/*
 * Hands out the activity's default ViewModel factory each time it is invoked, for lazy ViewModel
 * lookups.
 */
package com.prilaren.camcorder.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
