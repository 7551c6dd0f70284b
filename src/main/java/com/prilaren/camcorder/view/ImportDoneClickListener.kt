/*
 * Forwards the click to the view's callback as onDone, and does nothing when no callback is set.
 */
package com.prilaren.camcorder.view

import android.view.View

class ImportDoneClickListener(private val view: ImportProgressView):(View)->Unit{
    override fun invoke(it: View) {
        view.callback?.onDone()
    }

}
