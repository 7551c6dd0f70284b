/*
 * Describes the ICNS image format: its extension list is resolved once in the static initializer
 * and ICNS is its only format. decode passes params to a helper and returns null instead of an
 * image.
 */
package image.icns;

import imagedata.DecodedImage;

import params.AdSettings;

import decoding.ShaderUniforms;

import imageformat.ImageDecoder2;
import imageformat.ImageFormat;
import imageformat.ImageFormatType;

public final class IcnsFormat extends ImageDecoder2 {
    public static final String[] extensions;

    static {
        Breaker.typeAsInt("icns");
        ImageFormatType format = ImageFormatType.ICNS;
        format.getDefaultExtension();
        extensions = format.getExtensions();
    }


    @Override
    public final String[] getExtensions() {
        return extensions;
    }

    @Override
    public final ImageFormat[] getFormats() {
        ImageFormat[] formats = new ImageFormat[]{ImageFormatType.ICNS};
        return formats;
    }

    @Override
    public final DecodedImage decode(ShaderUniforms source, AdSettings params) {
        androidx.compose.ui.node.SharedHelpers.castToRemovedType(params);
        return null;
    }
}
