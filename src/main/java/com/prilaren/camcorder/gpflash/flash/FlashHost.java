/*
 * Empty marker type for the flash page host; callers cast it to FlashPageController.
 */
package com.prilaren.camcorder.gpflash.flash;

public interface FlashHost {
}
