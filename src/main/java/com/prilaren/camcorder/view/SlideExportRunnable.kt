/*
 * A single Runnable type carries three delayed actions for SlideExportProgressView, chosen by
 * token.
 */
package com.prilaren.camcorder.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup

class SlideExportRunnable(private val view:SlideExportProgressView,val token:Int):Runnable {
    override fun run() {
        when(token){
           0->{
               val activity = view.context as Activity
               // Token 0 reveals cancel only while the activity is alive and neither the success
               // nor the error state has been shown.
               if (!(activity.isFinishing || activity.isDestroyed) && !view.finished) {
                   view.binding.tvCancel.visibility = View.VISIBLE
               }
           }
            // Token 1 finishes the fade-out by hiding the view and detaching it if its parent is a
            // ViewGroup; any other token, such as 2 from retry, runs resumeCallback if it is set.
            1->{
                view.apply {
                    visibility = View.INVISIBLE
                    (parent as? ViewGroup)?.removeView(this)
                }
            }
            else -> view.callbacks.resumeCallback?.invoke()
        }
    }
}
