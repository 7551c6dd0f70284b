/*
 * Decoder entry for the XPM format. Its extension list is fetched once at class load and the same
 * array is returned on each call, getFormats builds a fresh one-element array on each call, and
 * decode returns null.
 */
package app.xpm;

import imagedata.DecodedImage;

import androidx.compose.ui.node.SharedHelpers;

import params.AdSettings;

import shader.ShaderUniforms;

import formats.ImageDecoder2;
import formats.ImageFormat;
import formats.ImageFormatType;

public final class XpmImageCodec extends ImageDecoder2 {
    public static final String[] extensions;

    static {
        ImageFormatType imageFormatType = ImageFormatType.XPM;
        extensions = imageFormatType.getExtensions();
        imageFormatType.getDefaultExtension();
    }

    @Override
    public final String[] getExtensions() {
        return extensions;
    }

    @Override
    public final ImageFormat[] getFormats() {
        return new ImageFormat[]{ImageFormatType.XPM};
    }

    @Override
    public final DecodedImage decode(ShaderUniforms shaderUniforms, AdSettings adSettings) {
        SharedHelpers.castToRemovedType(adSettings);
        return null;
    }
}
