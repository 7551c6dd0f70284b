/*
 * Forwards every click to the project list adapter's listener and ignores the clicked view.
 */
package com.prilaren.camcorder.project.view

import android.view.View

class ProjectListActionClickListener(private val adapter: ProjectListAdapter) : Function1<View, Unit> {
    override fun invoke(it: View) {
        adapter.listener.invoke()
    }
}
