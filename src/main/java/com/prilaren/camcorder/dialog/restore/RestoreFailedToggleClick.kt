/*
 * Flips agreementChecked and mirrors it onto the checkbox's selected state;
 * RestoreFailedAnimateClick reads that flag.
 */
package com.prilaren.camcorder.dialog.restore

import android.view.View

class RestoreFailedToggleClick(private val dialog: RestoreFailedDialog):(View)->Unit{
    override fun invoke(view: View) {
        dialog.agreementChecked = !dialog.agreementChecked
        dialog.binding.ivAgreeCheckbox.isSelected = dialog.agreementChecked
    }
}
