/*
 * Supplies activity-scoped view model creation extras, preferring the caller's producer.
 */
package com.prilaren.camcorder.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProducer(extrasProducer: (() -> CreationExtras)?, fragment: Fragment) : () -> CreationExtras {
  private val extrasProducer = extrasProducer
  private val fragment = fragment

  override fun invoke(): CreationExtras {
    // Falls back to the activity's defaults only when no producer was passed.
    return this.extrasProducer?.invoke()
      ?: this.fragment.requireActivity().defaultViewModelCreationExtras
  }
}
