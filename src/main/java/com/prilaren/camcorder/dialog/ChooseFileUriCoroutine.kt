/*
 * Suspending extension that asks FileChooserHelper to pick an image for this activity and returns
 * its Uri result, which may be null.
 */
package com.prilaren.camcorder.dialog

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.prilaren.camcorder.filechooser.FileChooserHelper
import kotlinx.coroutines.coroutineScope

suspend fun AppCompatActivity.chooseFileUri(): Uri? = coroutineScope {
    FileChooserHelper.pickImage(this@chooseFileUri)
}
