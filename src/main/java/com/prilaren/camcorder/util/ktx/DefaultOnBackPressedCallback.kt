/*
 * Base back-press callback that is enabled from construction, because it passes true to
 * OnBackPressedCallback.
 */
package com.prilaren.camcorder.util.ktx

import androidx.activity.OnBackPressedCallback

abstract class DefaultOnBackPressedCallback : OnBackPressedCallback(true)
