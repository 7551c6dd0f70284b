/*
 * Ratio w:h with three drawable resource ids.
 */
package com.prilaren.camcorder.model.camera

data class CameraRatioItem(val w: Int, val h: Int, val btnResId: Int, val horizontalBtnResId: Int, val bgCamResId: Int)
