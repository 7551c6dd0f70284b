/*
 * Contract for the preview controllers: SurfaceHolderCallback reaches them through getCallback,
 * and callers detach them with release and feed them media metadata.
 */
package com.prilaren.camcorder.edit.controller;

import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

public abstract class PreviewControllerBase {

    public abstract SurfaceHolderCallback getCallback();

    public abstract void release();

    public abstract void setMetadata(MediaMetadata metadata);
}
