/*
 * Loads a skin thumbnail into a list item's image with Glide, using a placeholder decoded off the
 * main thread from the path the holder last loaded.
 */
package com.prilaren.camcorder.skin

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.prilaren.camcorder.model.skin.Skin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ThumbLoader(
  vh: SkinThumbAdapter.VH,
  adapter: SkinThumbAdapter,
  skin: Skin
) {
  val skinPath = vh.skinPath
  // With no recorded path, the holder's existing previewDrawable is kept as the placeholder.
  if (skinPath != null) {
    vh.previewDrawable = withContext(Dispatchers.IO) {
      loadThumbAssetDrawable(adapter, skinPath)
    }
  }

  val path = "thumb/skin/thumb/${skin.thumbnail}"
  (com.bumptech.glide.MediaHelpers.loadImageFromPath(Glide.with(adapter.context), path) as RequestBuilder<Drawable>)
    .placeholder(vh.previewDrawable)
    .listener(SkinThumbLoadListener(vh))
    .into(vh.binding.thumbImage)
  // Recording the path lets the next call for this holder build its placeholder from this
  // thumbnail.
  vh.skinPath = path
}
