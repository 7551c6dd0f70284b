package common

import android.widget.Toast
import com.prilaren.camcorder.CamApp

/**
 * Short messages shown to the user.
 */
object MessageUtils {

    @JvmStatic
    fun show(message: String) {
        Toast.makeText(CamApp.appContext, message, Toast.LENGTH_SHORT).show()
    }
}
