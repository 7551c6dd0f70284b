/*
 * Click handler for a capture row that passes the photo at the holder's current position to
 * adapter.callback, but only while that position lies inside adapter.photos.
 */
package com.prilaren.camcorder.project.view

import android.view.View

class ProjectCaptureItemClickListener(private val holder: ProjectCaptureAdapter.VH, private val adapter: ProjectCaptureAdapter) : Function1<View, Unit> {
    override fun invoke(it: View) {
        if(holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < adapter.photos.size){
            adapter.callback.invoke(adapter.photos[holder.bindingAdapterPosition])
        }
    }
}
