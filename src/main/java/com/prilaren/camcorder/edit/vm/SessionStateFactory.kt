/*
 * Builds a new ThumbManager and calls init on it before returning it.
 */
package com.prilaren.camcorder.edit.vm

import app.callback2.ThumbManager

object SessionStateFactory : () -> ThumbManager {
    override fun invoke(): ThumbManager {
        return ThumbManager().apply { init() }
    }
}
