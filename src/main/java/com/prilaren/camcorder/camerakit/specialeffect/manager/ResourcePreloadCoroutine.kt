/*
 * Copies the manager's current special effects while holding a lock on that list. Then, for each
 * effect, it maps every res name to a path through SpecialEffectManager.getResPath and keeps the
 * paths that ExpressionHelpers.fileExists accepts. The later paths go to FileUtils.processFile.
 */
package com.prilaren.camcorder.camerakit.specialeffect.manager

import android.support.v4.media.ExpressionHelpers
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import app.refund.FileUtils

suspend fun preloadResources() {
    val effects = mutableListOf<SpecialEffect>()
    // The copy lets the loops below run outside the lock.
    synchronized(SpecialEffectManager.specialEffects.value) {
        effects.addAll(SpecialEffectManager.specialEffects.value)
    }

    for (effect in effects) {
        val paths = mutableListOf<String>()
        // Only paths accepted by ExpressionHelpers.fileExists are collected.
        for (name in effect.res) {
            val path = SpecialEffectManager.getResPath(name)
            if (ExpressionHelpers.fileExists(path)) {
                paths.add(path)
            }
        }

        // Every matching path except the first one is handled
        for (i in 1 until paths.size) {
            FileUtils.processFile(paths[i])
        }
    }
}
