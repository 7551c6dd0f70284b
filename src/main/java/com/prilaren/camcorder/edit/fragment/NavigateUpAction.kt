/*
 * Navigates the export fragment up its back stack and returns navigateUp's result, which is false
 * when there is nowhere to go.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineScope

public final class NavigateUpAction(private val fragment: EditExportFragment) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return fragment.findNavController().navigateUp()
    }
}
