package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets an image source be read more than once: a stream through a buffered, markable stream
 * (source), or a file descriptor that is sought back to its start (rewindDescriptor()).
 */
public final class SourceRewinder {
    public final Object source;

    public SourceRewinder(InputStream in, ArrayPool arrayPool) {
        RecyclableBufferedInputStream stream = new RecyclableBufferedInputStream(in, arrayPool);
        stream.mark(5 * 1024 * 1024);
        this.source = stream;
    }

    public SourceRewinder(ParcelFileDescriptor descriptor) {
        this.source = descriptor;
    }

    public ParcelFileDescriptor rewindDescriptor() throws IOException {
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) source;
        try {
            android.system.Os.lseek(descriptor.getFileDescriptor(), 0, android.system.OsConstants.SEEK_SET);
        } catch (android.system.ErrnoException e) {
            throw new IOException(e);
        }
        return descriptor;
    }
}
