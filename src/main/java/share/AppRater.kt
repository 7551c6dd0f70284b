package share

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * Hands a saved photo or video to the system share sheet.
 */
class AppRater(private val activity: Activity) {

    fun shareVideo(path: String) {
        share(path, "video/*")
    }

    fun shareImage(path: String) {
        share(path, "image/*")
    }

    private fun share(path: String, mimeType: String) {
        // The file is offered through the app's FileProvider, readable by the chosen app only.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_SEND)
            .setType(mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
