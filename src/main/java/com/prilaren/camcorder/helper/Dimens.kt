@file:JvmName("Dimens")

package com.prilaren.camcorder.helper

import android.util.Size
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.prilaren.utils.AppUtils

/**
 * dp to px, rounded to the nearest pixel (see AppUtils.toRoundedInt).
 */
fun toRoundedInt(dp: Number): Int = AppUtils.toRoundedInt(dp)

@JvmName("toRoundedIntOf")
fun Number.toRoundedInt(): Int = AppUtils.toRoundedInt(this)

fun Number.dproundToInt(): Int = AppUtils.toRoundedInt(this)

val Number.dp: Int
    get() = AppUtils.toRoundedInt(this)

val Number.dp2: Int
    get() = AppUtils.toRoundedInt(this)

val Number.dpInt: Int
    get() = AppUtils.toRoundedInt(this)

val Number.dp2Px: Int
    get() = AppUtils.toRoundedInt(this)

val Number.px: Int
    get() = AppUtils.toRoundedInt(this)

/**
 * The view lifecycle's scope: work launched here stops when the fragment's view is destroyed.
 */
val Fragment.viewLifecycleScope: LifecycleCoroutineScope
    get() = viewLifecycleOwner.lifecycleScope

fun getVideoSize(timeUs: Long, path: String): Size = AppUtils.readVideoSize(timeUs, path)

