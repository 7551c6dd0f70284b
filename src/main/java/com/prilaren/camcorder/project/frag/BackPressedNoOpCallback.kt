/*
 * Back-press lambda that accepts an OnBackPressedCallback and performs no action.
 */
package com.prilaren.camcorder.project.frag

import androidx.activity.OnBackPressedCallback

val BackPressedNoOpCallback: (OnBackPressedCallback) -> Unit = {
    // do nothing
}
