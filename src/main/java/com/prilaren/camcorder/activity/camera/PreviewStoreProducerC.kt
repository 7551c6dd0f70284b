/*
 * Gives a lazy view model loader the activity's own view model store.
 */
package com.prilaren.camcorder.activity.camera

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class PreviewStoreProducerC(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
