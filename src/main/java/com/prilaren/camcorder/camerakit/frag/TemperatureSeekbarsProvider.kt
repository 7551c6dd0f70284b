/*
 * Wraps the temperature seekbar in a one-element list of AnimBean, the element type
 * AnimBeansUpdater expects for animType values other than 0 and 1.
 */
package com.prilaren.camcorder.camerakit.frag

fun ImportPhotoCameraFragment.temperatureSeekbarsProvider() =
    arrayListOf(
        AnimBean(
            binding.temperatureSeekbar
        )
    )
