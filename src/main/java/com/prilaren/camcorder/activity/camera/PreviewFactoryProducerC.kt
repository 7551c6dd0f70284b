/*
 * Gives a lazy view model loader the activity's default factory, read anew at each invoke.
 */
package com.prilaren.camcorder.activity.camera

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class PreviewFactoryProducerC(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
