/*
 * Supplies the activity's ViewModelStore, fetched from the activity each time the provider is
 * invoked.
 */
package com.prilaren.camcorder.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreFallbackProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() : ViewModelStore {
        return activity.viewModelStore
    }
}
