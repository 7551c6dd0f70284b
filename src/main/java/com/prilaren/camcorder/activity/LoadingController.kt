package com.prilaren.camcorder.activity

import android.view.View

/**
 * Shows or hides a screen's loading view.
 */
class LoadingController(private val view: View) {
    fun setLoading(loading: Boolean) {
        view.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
