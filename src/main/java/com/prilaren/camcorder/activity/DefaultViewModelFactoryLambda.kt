/*
 * Supplies the activity's default ViewModel factory, read from the activity each time it is
 * invoked rather than captured at construction.
 */
package com.prilaren.camcorder.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryLambda(activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    private val activity: ComponentActivity = activity
    override operator fun invoke(): ViewModelProvider.Factory{
        return activity.defaultViewModelProviderFactory
    }
}
