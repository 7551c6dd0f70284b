/*
 * Loads the photo mode update config through the shared loader instance; the result may be null.
 */
package com.prilaren.camcorder.update.photo_mode

import com.prilaren.camcorder.model.update.photo_mode.PhotoModeUpdateConfig
import com.prilaren.camcorder.update.photo_mode.SkinSwitchUpdateLoader

suspend fun loadPhotoModeConfig(): PhotoModeUpdateConfig? = SkinSwitchUpdateLoader.instance.loadConfig()
