package com.prilaren.camcorder.filechooser

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.channels.h_2
import kotlinx.coroutines.channels.o_2

internal class FileChooserFragment(
    results: h_2<Uri?>,
    activity: AppCompatActivity
) : ProxyFragment(activity) {
    val results: o_2<Uri?> = results

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // GetContent yields null when the picker is dismissed; that null is forwarded to the
        // waiting channel.
        val getImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
            results.M(it)
        }
        getImageLauncher.launch("image/*")
    }
}
