/*
 * Fades the import progress view out, then posts ImportProgressRunnable with token 3 after 200 ms.
 */
package com.prilaren.camcorder.view

import android.view.View

class ImportRestartClickListener(private val view: ImportProgressView):(View)->Unit{
    override fun invoke(it: View) {
        view.fadeOut()
        view.postDelayed(ImportProgressRunnable(view,3), 200)
    }

}
