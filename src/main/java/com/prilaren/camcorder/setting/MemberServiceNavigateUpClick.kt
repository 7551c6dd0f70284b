/*
 * Click handler that pops the member service fragment's navigation back stack; the Boolean result
 * of navigateUp is ignored.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController

class MemberServiceNavigateUpClick(private val fragment: MemberServiceFragment) : (View) -> Unit {
        override fun invoke(view: View) {
    fragment.findNavController().navigateUp()
}
}
