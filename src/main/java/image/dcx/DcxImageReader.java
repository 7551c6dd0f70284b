/*
 * Image decoder for the DCX format that reads data in little-endian byte order and reports its
 * file extensions and format type from ImageFormatType.DCX.
 */
package image.dcx;

import androidx.compose.ui.node.SharedHelpers;
import graphics.ShaderUniforms;
import imagedata.DecodedImage;
import imaging.ImageDecoder2;
import imaging.ImageFormatType;
import java.nio.ByteOrder;
import settings.AdSettings;
import z7.c_2;

public final class DcxImageReader extends ImageDecoder2 {
    public static final String[] extensions;

    static {
        // The extensions are fetched once, when the class loads, and every getFileExtensions call
        // returns that same array, so all callers share it.
        ImageFormatType format = ImageFormatType.DCX;
        format.getDefaultExtension();
        extensions = format.getExtensions();
    }

    public DcxImageReader() {
        super(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public final String[] getFileExtensions() {
        return extensions;
    }

    @Override
    public final c_2[] getFormats() {
        return new c_2[]{ImageFormatType.DCX};
    }

    @Override
    public final DecodedImage readImage(ShaderUniforms stream, AdSettings settings) {
        SharedHelpers.castToRemovedType(settings);
        return null;
    }
}
