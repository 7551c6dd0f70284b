/*
 * Chunk subtype for a text payload, with no checks beyond the base length match; chunkId is not
 * used.
 */
package app.webp.chunk;

import java.nio.charset.StandardCharsets;

import org.apache.commons.imaging.ImagingException;

public final class XmpChunk extends Chunk {

    public XmpChunk(int chunkId, int length, byte[] data) throws ImagingException {
        super(length, data);
        String xmp = new String(data, StandardCharsets.UTF_8);
    }
}
