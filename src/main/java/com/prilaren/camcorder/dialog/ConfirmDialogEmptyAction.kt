/*
 * A shared no-op action for a ConfirmDialog and its binding, used when nothing should happen.
 */
package com.prilaren.camcorder.dialog

import com.prilaren.camcorder.databinding.DialogConfirmBinding

internal object ConfirmDialogEmptyAction : (ConfirmDialog, DialogConfirmBinding) -> Unit {
    override fun invoke(p1: ConfirmDialog, p2: DialogConfirmBinding) {
        // nothing
    }
}
