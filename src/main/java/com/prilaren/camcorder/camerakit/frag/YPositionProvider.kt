/*
 * Reads the animated view's current y on every call, not a snapshot.
 */
package com.prilaren.camcorder.camerakit.frag

class YPositionProvider(private val animBean: AnimBean) : () -> Float {

    override fun invoke(): Float = animBean.view.y
}
