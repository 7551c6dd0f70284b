/*
 * Returns the activity's ViewModelStore, looked up each time it is invoked rather than when this
 * object is built.
 */
package com.prilaren.camcorder.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreLambda(activity: ComponentActivity) : () -> ViewModelStore {
    private val activity: ComponentActivity = activity
    override operator fun invoke():ViewModelStore{
        return activity.viewModelStore
}
}
