@file:JvmName("ResourcePaths")

package resource

import app.assets.ResourceUrls

/**
 * A resource path relative to the resource root, turned into the URL it is fetched from.
 */
val String.local2raw: String
    get() = ResourceUrls.resolveUrl(this)
