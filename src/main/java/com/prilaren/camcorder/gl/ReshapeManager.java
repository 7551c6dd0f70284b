package com.prilaren.camcorder.gl;

import com.prilaren.vavcomposition.audio.AudioMixer;

/**
 * The audio side of a preview: the mixer built from its media on first play.
 */
public final class ReshapeManager {
    public final CameraRenderContext context;
    public AudioMixer mixer;

    public ReshapeManager(CameraRenderContext context) {
        this.context = context;
    }
}
