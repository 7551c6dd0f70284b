package app.webp.chunk;

import imaging.ImageFormatException;

public final class AlphaChunk extends Chunk {

    /**
     * Alpha data gets only the shared length check from Chunk.
     */
    public AlphaChunk(int chunkId, int length, byte[] data) throws ImageFormatException {
        super(length, data);
    }

}
