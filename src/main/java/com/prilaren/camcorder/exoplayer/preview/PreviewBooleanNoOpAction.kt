/*
 * A do-nothing Boolean callback for places that need a (Boolean) -> Unit.
 */
package com.prilaren.camcorder.exoplayer.preview

object PreviewBooleanNoOpAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
