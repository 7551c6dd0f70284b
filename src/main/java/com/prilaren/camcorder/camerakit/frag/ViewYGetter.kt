/*
 * Returns the current y of the view held by the given AnimBean2, read again on each call.
 */
package com.prilaren.camcorder.camerakit.frag

private class ViewYGetter(private val animBean: AnimBean2) : Function0<Float> {
    override fun invoke(): Float {
        fun invoke2(): Float = animBean.view.y
        return invoke2()
    }
}
