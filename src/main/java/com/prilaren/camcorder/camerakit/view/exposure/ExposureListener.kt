package com.prilaren.camcorder.camerakit.view.exposure

import android.widget.TextView
import com.prilaren.camcorder.databinding.ViewExposureBinding

/** What the exposure bar reports its drags to. */
interface ExposureListener

/** Links an exposure bar to the exposure view that holds it. */
open class ExposureBarCallback(@JvmField val exposureView: ExposureView) : ExposureListener

/** The exposure view's bar callback. */
class ExposureController(exposureView: ExposureView) : ExposureBarCallback(exposureView)

/** The exposure view's callback, given by its focus view. */
interface ExposureCallback

/** The value label of the exposure view. */
val ViewExposureBinding.valueText: TextView get() = tvExposure
