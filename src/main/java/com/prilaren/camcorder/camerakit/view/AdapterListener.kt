package com.prilaren.camcorder.camerakit.view

import com.prilaren.camcorder.fragment.BaseFragment
import listener.OnItemListener

/**
 * A camera list's tap target: type 0 is the camera panel, any other type the edit screen's
 * camera panel.
 */
open class AdapterListener(@JvmField val fragment: BaseFragment, @JvmField val type: Int) : OnItemListener
