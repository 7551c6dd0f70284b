package com.prilaren.camcorder.helper

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R

/**
 * Goes back to the empty page under the overlays: emptyFragment on the camera screen, the empty
 * overlay in the editor. When neither is on the back stack, only this page is popped.
 */
fun Fragment.popOrNavigateToEmpty() {
    val navController = findNavController()
    if (navController.popBackStack(R.id.emptyFragment, false)) {
        return
    }
    if (navController.popBackStack(R.id.edit_empty_fragment, false)) {
        return
    }
    navController.popBackStack()
}
