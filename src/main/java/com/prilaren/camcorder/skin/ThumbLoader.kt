package com.prilaren.camcorder.skin

import com.bumptech.glide.Glide
import com.prilaren.camcorder.model.skin.Skin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ThumbLoader(
  vh: SkinThumbAdapter.VH,
  adapter: SkinThumbAdapter,
  skin: Skin
) {
  // The path from the previous bind is decoded off the main thread and becomes the placeholder
  // until the new thumbnail loads.
  val skinPath = vh.skinPath
  if (skinPath != null) {
    vh.previewDrawable = withContext(Dispatchers.IO) {
      LoadThumbAssetDrawable(adapter, skinPath)
    }
  }

  val path = "thumb/skin/thumb/${skin.thumbnail}"
  Glide.with(adapter.context)
    .load(path)
    .placeholder(vh.previewDrawable)
    .listener(SkinThumbLoadListener(vh))
    .into(vh.binding.thumbImage)
  vh.skinPath = path
}
