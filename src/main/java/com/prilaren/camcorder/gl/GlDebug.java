package com.prilaren.camcorder.gl;

/** Debug switches of the GL code. When on, over-released textures and framebuffers throw. */
public final class GlDebug {

    public static boolean debugEnabled = false;

    private GlDebug() {
    }
}
