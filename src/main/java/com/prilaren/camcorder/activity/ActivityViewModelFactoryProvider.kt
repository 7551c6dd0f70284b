/*
 * Lambda-style provider returning the activity's defaultViewModelProviderFactory, looked up anew
 * on every invocation.
 */
package com.prilaren.camcorder.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() : ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
