/*
 * A Chunk with no checks beyond the base length match; chunkId is ignored.
 */
package app.webp.chunk;

import org.apache.commons.imaging.ImagingException;

public final class AlphaChunk extends Chunk {

    public AlphaChunk(int chunkId, int length, byte[] data) throws ImagingException {
        super(length, data);
    }

}
