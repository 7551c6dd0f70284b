package com.prilaren.camcorder.edit;

/**
 * What a touch on the crop view grabbed. The four corners must stay declared in a row, because
 * CropTouchHandler tests the range LEFT_TOP..RIGHT_BOTTOM.
 */
public enum CropHandle {
    NONE,
    LEFT_TOP,
    RIGHT_TOP,
    LEFT_BOTTOM,
    RIGHT_BOTTOM,
    CENTER_PICTURE
}
