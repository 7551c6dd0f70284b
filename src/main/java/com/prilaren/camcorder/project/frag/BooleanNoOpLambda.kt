/*
 * A Boolean callback that ignores its argument, for callers needing a listener.
 */
package com.prilaren.camcorder.project.frag

internal object BooleanNoOpLambda : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {

    }
}
