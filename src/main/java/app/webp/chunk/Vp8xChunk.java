/*
 * Accepts only a 10-byte payload and reads two 24-bit little-endian sizes from bytes 4–6 and 7–9,
 * each plus one. The chunk is rejected when the int product of the two sizes comes out negative.
 */
package app.webp.chunk;

import org.apache.commons.imaging.ImagingException;

public final class Vp8xChunk extends Chunk {

    public Vp8xChunk(int chunkId, int length, byte[] data) throws ImagingException {
        super(length, data);
        if (length != 10) {
            throw new ImagingException("VP8X chunk size must be 10");
        }

        int reserved = data[0];

        int byte4 = data[4] & 0xFF;
        int byte5 = data[5] & 0xFF;
        int byte6 = data[6] & 0xFF;
        int byte7 = data[7] & 0xFF;
        int byte8 = data[8] & 0xFF;
        int byte9 = data[9] & 0xFF;

        // Bytes 0xFF, 0x01, 0x00 give 1 + 255 + 256 = 512.
        int canvasWidth = 1 + byte4 + (byte5 << 8) + (byte6 << 16);
        int canvasHeight = 1 + byte7 + (byte8 << 8) + (byte9 << 16);
        // Width and height of 46341 each give a product past Integer.MAX_VALUE, which wraps
        // negative and triggers the exception.
        if (canvasWidth * canvasHeight < 0) {
            throw new ImagingException("Illegal canvas size");
        }
    }
}
