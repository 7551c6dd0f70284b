/*
 * Click callback that focuses the redeem code field and opens the soft keyboard for it.
 */
package com.prilaren.camcorder.setting

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class RedeemInputFocusListener(
    private val dialog: RedeemDialog
) : (View) -> Unit {

    override fun invoke(v: View) {
        // Both focus flags are set first, because requestFocus fails on a view that cannot take
        // focus in touch mode.
        dialog.binding.editText.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        (dialog.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(dialog.binding.editText, 0)
    }

}
