/*
 * Registers the RGBE format with the image codec layer by reporting its extensions and its single
 * format. Decoding a source is delegated to RgbeDecoder.
 */
package image.hdr;

import codec.ImageDecoder2;
import codec.ImageFormat;
import codec.ImageFormatType;

import graphics.ShaderUniforms;

import image.DecodedImage;

import java.io.IOException;

import settings.AdSettings;

/** RGBE 图片解析器 */
public final class RgbeDecoderProvider extends ImageDecoder2 {
    @Override
    public final String[] getSupportedExtensions() {
        return ImageFormatType.RGBE.getExtensions();
    }

    @Override
    public final ImageFormat[] getSupportedFormats() {
        return new ImageFormat[] { ImageFormatType.RGBE };
    }

    @Override
    public final DecodedImage decode(ShaderUniforms source, AdSettings options) throws IOException {
        androidx.compose.ui.node.SharedHelpers.castToRemovedType(options);
        // try-with-resources closes the decoder even when decode throws an IOException.
        try (RgbeDecoder decoder = new RgbeDecoder(source)){
            return decoder.decode();
        }
    }
}
