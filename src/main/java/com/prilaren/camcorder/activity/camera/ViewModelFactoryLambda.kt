/*
 * Supplies the activity's default ViewModelProvider.Factory on demand, reading it at each call
 * rather than once at construction.
 */
package com.prilaren.camcorder.activity.camera

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class ViewModelFactoryLambda(
    private val activity: ComponentActivity
) : ()-> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
