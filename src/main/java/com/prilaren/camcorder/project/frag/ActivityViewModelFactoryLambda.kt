/*
 * Hands back the host activity's default ViewModelProvider.Factory, so ViewModels are built the
 * way the activity builds its own; it needs an attached fragment.
 */
package com.prilaren.camcorder.project.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryLambda(val `$this_activityViewModels`: Fragment) :
        Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = `$this_activityViewModels`.requireActivity().defaultViewModelProviderFactory

}
