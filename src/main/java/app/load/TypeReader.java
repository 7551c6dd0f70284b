package app.load;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

/**
 * Reads an image's type with one header parser.
 */
public interface TypeReader {
    ImageHeaderParser.ImageType decodeImageType(ImageHeaderParser parser) throws IOException;
}
