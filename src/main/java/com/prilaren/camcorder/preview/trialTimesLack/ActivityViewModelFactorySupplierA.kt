/*
 * Supplies the host activity's default ViewModel factory; requireActivity() throws if the fragment
 * is not attached when this is invoked.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactorySupplierA(
    private val thisRef: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = thisRef.requireActivity().defaultViewModelProviderFactory
}
