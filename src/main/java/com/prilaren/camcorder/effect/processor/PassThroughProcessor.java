/*
 * Returns the input frame unchanged with a retain, whatever the tag holds, so callers release it
 * like any other processor's output.
 */
package com.prilaren.camcorder.effect.processor;

import app.gl.texture.GLTexture;
import kotlin.jvm.internal.Intrinsics;

public final class PassThroughProcessor extends BaseEffectProcessor {
    @Override
    public final GLTexture process(int w, int h, GLTexture oriTexture) {
        Intrinsics.checkNotNullParameter(oriTexture, "input");
        return oriTexture.retain();
    }
}
