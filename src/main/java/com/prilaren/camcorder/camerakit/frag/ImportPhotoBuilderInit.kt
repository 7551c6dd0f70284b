/*
 * Wires the slide-import callbacks for the import fragment: a query listener as primary and a
 * photo-size listener as secondary.
 */
package com.prilaren.camcorder.camerakit.frag

import app.ui.slideimport.SlideImportCallbacks

class ImportPhotoBuilderInit(private val fragment: ImportPhotoCameraFragment) : (SlideImportCallbacks) -> Unit {
    override fun invoke(builder: SlideImportCallbacks) {
        builder.primaryCallback = ImportQueryListener(fragment)
        builder.secondaryCallback = ImportPhotoSizeListener(fragment)
    }
}
