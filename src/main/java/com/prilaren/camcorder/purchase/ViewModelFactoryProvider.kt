/*
 * Supplies the host activity's default view model factory; requireActivity throws
 * IllegalStateException if the fragment is not attached when invoked.
 */
package com.prilaren.camcorder.purchase

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
