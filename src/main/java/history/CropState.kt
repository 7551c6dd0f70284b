package history

import android.graphics.RectF
import com.prilaren.camcorder.edit.vm.CropRatio

/**
 * Output ratio and normalized crop rect of the size panel.
 */
data class CropState(
    val ratio: CropRatio,
    val cropRect: RectF
)
