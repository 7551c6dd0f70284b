/*
 * Base for parsed chunks: it stores the payload and sets little-endian reading through
 * BinaryFileParser. It throws ImagingException for any length that differs from the array size, so
 * subclasses can index data up to length - 1.
 */
package app.webp.chunk;

import java.nio.ByteOrder;

import org.apache.commons.imaging.common.BinaryFileParser;
import org.apache.commons.imaging.ImagingException;

public abstract class Chunk extends BinaryFileParser {

    public final byte[] data;

    public Chunk(int length, byte[] data) throws ImagingException {
        super(ByteOrder.LITTLE_ENDIAN);
        if (length != data.length) {
            throw new ImagingException("Chunk size must match bytes length");
        }
        this.data = data;
        com.bumptech.glide.MediaHelpers.sumExact(
                4, 4,
                length,
                length % 2 != 0 ? 1 : 0
        );
    }
}
