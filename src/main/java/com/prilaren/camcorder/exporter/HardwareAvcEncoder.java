/*
 * Supplies the video encoder for a GL video export: it asks for the codec registered as
 * c2.android.avc.encoder and, if that lookup throws, takes whichever AVC encoder the platform
 * picks for the MIME type.
 */
package com.prilaren.camcorder.exporter;

import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.asset.GlVideoExporter;

public final class HardwareAvcEncoder extends GlVideoExporter {

    @NonNull
    @Override
    public MediaCodec createCodec() throws IOException {
        MediaCodec codec;
        try {
            codec = MediaCodec.createByCodecName("c2.android.avc.encoder");
        } catch (Exception e) {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        }
        return codec;
    }

}
