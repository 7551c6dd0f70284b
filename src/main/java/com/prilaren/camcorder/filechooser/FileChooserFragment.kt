package com.prilaren.camcorder.filechooser

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

internal class FileChooserFragment(
    results: Channel<Uri?>,
    activity: AppCompatActivity?
) : ProxyFragment(activity) {
    val results: SendChannel<Uri?> = results

    /** For the fragment manager when the activity is recreated; nobody waits on this channel. */
    constructor() : this(Channel(), null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // GetContent yields null when the picker is dismissed; that null is forwarded to the
        // waiting channel.
        val getImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
            results.trySend(it)
            parentFragmentManager.popBackStack()
        }
        // A fragment built again for a recreated activity gets the picker already open, not a new one.
        if (savedInstanceState == null) getImageLauncher.launch("image/*")
    }
}
