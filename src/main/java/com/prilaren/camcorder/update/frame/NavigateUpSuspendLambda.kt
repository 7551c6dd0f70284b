/*
 * Suspend wrapper that navigates up from the FrameUpdateDialog and returns the Boolean result of
 * navigateUp.
 */
package com.prilaren.camcorder.update.frame

import androidx.navigation.fragment.findNavController

internal class NavigateUpSuspendLambda(
    private val dialog: FrameUpdateDialog,
) {

    suspend operator fun invoke() = dialog.findNavController().navigateUp()
}
