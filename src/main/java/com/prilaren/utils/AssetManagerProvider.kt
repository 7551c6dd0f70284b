package com.prilaren.utils

import android.content.res.AssetManager

/**
 * Reads assets on each call, so AppUtils.context must already be assigned.
 */
object AssetManagerProvider : () -> AssetManager {
    override fun invoke() = AppUtils.context.assets
}
