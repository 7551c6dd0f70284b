/*
 * Accepts a payload only if it has at least 10 bytes, its first byte marks a displayable key
 * frame, and bytes 3 to 5 equal the expected signature. Each failure throws ImagingException with
 * its own message.
 */
package app.webp.chunk;

import org.apache.commons.imaging.ImagingException;

public final class Vp8Chunk extends Chunk {

    public Vp8Chunk(int chunkId, int length, byte[] data) throws ImagingException {
        super(length, data);
        if (length < 10) {
            throw new ImagingException("Invalid VP8 chunk");
        }

        int firstFrameByte = data[0] & 0xFF;
        // Bit 0 clear means key frame and bit 4 set means displayable: first byte 0x10 passes
        // both, 0x11 fails the key-frame test, and 0x00 fails the display test.
        boolean isKeyFrame = (firstFrameByte & 0b00000001) == 0;
        if (!isKeyFrame) {
            throw new ImagingException("Invalid VP8 chunk: should be key frame");
        }
        boolean isFrameDisplayable = (firstFrameByte & 0b00010000) != 0;
        if (!isFrameDisplayable) {
            throw new ImagingException("Invalid VP8 chunk: frame should to be display");
        }

        int byte3 = data[3] & 0xFF;
        int byte4 = data[4] & 0xFF;
        int byte5 = data[5] & 0xFF;
        int frameHeader[] = new int[]{
                byte3, byte4, byte5,
                data[6], data[7], data[8], data[9]
        };
        if (byte3 != 0x9D || byte4 != 0x01 || byte5 != 0x2A) {
            throw new ImagingException("Invalid VP8 chunk: invalid signature");
        }
    }
}
