package app.webp.chunk;

import java.nio.ByteOrder;

import binary.BinaryParser;
import imaging.ImageFormatException;

public abstract class Chunk extends BinaryParser {

    public final byte[] data;

    /**
     * length must equal data.length. Fields are read little-endian.
     */
    public Chunk(int length, byte[] data) throws ImageFormatException {
        super(ByteOrder.LITTLE_ENDIAN);
        if (length != data.length) {
            throw new ImageFormatException("Chunk size must match bytes length");
        }
        this.data = data;
        com.bumptech.glide.e_2.b(
                4, 4,
                length,
                length % 2 != 0 ? 1 : 0
        );
    }
}
