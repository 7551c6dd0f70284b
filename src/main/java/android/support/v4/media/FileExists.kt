@file:JvmName("FileExists")

package android.support.v4.media

import java.io.File

/** True when a file or folder exists at this path. */
fun String.fileExists(): Boolean = File(this).exists()
