/*
 * Loads a skin's picture into a pager item with Glide, placing a placeholder drawn from the asset
 * that the holder showed before. The holder's remembered path is read first and overwritten last,
 * so each call's placeholder comes from the previous call's picture.
 */
package com.prilaren.camcorder.skin

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.prilaren.camcorder.model.skin.Skin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("CheckResult")
internal suspend fun SkinPictureAdapter.loadThumbnail(vh: SkinPictureAdapter.VH, skin: Skin) {
    // The previously shown picture serves as placeholder while the new one loads.
    vh.thumbPath?.let {
        // Decoded off the main thread; when no path is remembered, the holder keeps its earlier
        // placeholder.
        vh.placeholder = withContext(Dispatchers.IO) { loadAssetDrawable(this@loadThumbnail, it) }
    }
    (com.bumptech.glide.MediaHelpers.loadImageFromPath(Glide.with(context), "thumb/skin/pic/${skin.skinPicture}") as RequestBuilder<Drawable>)
        .placeholder(vh.placeholder)
        .listener(SkinPictureLoadListener(vh))
        .into(vh.binding.pictureView)
    // Saved only after the request is built, so the next call uses this picture as its
    // placeholder.
    vh.thumbPath = "thumb/skin/pic/${skin.skinPicture}"
}
