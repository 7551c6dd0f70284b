/*
 * Opens a new FileInputStream on the descriptor that rewindDescriptor returns. It wraps that
 * stream in Glide's buffered stream, which borrows its buffer from arrayPool, and lets the header
 * parser read the image type from it.
 */
package readers;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.load.TypeReader;

/**
 * Reads the type of the image behind a file descriptor (kind 2) through a buffered stream.
 */
public final class TaggedReader implements TypeReader {
    public final int kind;
    public final com.bumptech.glide.load.data.SourceRewinder rewinder;
    public final ArrayPool arrayPool;

    public TaggedReader(int kind, com.bumptech.glide.load.data.SourceRewinder rewinder, ArrayPool arrayPool) {
        this.kind = kind;
        this.rewinder = rewinder;
        this.arrayPool = arrayPool;
    }

    @Override
    public ImageHeaderParser.ImageType decodeImageType(ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
            is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindDescriptor().getFileDescriptor()), arrayPool);
            return parser.getType(is);
        } finally {
            // The stream is closed in finally even when getType throws. A failure to close is
            // swallowed so it cannot replace the parser's result or exception.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
