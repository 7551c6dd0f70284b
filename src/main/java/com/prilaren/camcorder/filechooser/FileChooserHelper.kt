/*
 * Turns the fragment-based image picker into a suspend call. Each call cancels the previous
 * pending channel, creates a conflated one and builds a FileChooserFragment that attaches itself.
 * It then suspends until a Uri, or null, arrives.
 */
package com.prilaren.camcorder.filechooser

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.channels.Channel

object FileChooserHelper {
    private lateinit var pendingChannel: Channel<Uri?>

    suspend fun pickImage(activity: AppCompatActivity): Uri? {
        // 取消上一次的 Channel
        if (::pendingChannel.isInitialized) {
            pendingChannel.cancel()
        }

        // 创建新Channel
        val channel = Channel<Uri?>(Channel.CONFLATED)
        pendingChannel = channel
        FileChooserFragment(channel, activity)
        // 挂起当前协程，等待用户选择
        val uri = channel.receive()
        // 清理 Channel
        channel.cancel()
        return uri
    }
}
