package pool;

import androidx.collection.LruCache;

import app.altatia.TaggedFramebuffer;
import app.altatia.TaggedTexSize;
import app.gl.buffer.FrameBuffer;

import java.util.LinkedList;

/**
 * The free framebuffers of a pool, least recently freed first, sized in bytes (RGBA). One that is
 * evicted leaves its free list and is deleted.
 */
public final class TexCache extends LruCache<FrameBuffer, FrameBuffer> {
    public final PoolStateBase state;

    public TexCache(PoolStateBase state, int maxSize) {
        super(Math.max(1, maxSize));
        this.state = state;
    }

    @Override
    protected int sizeOf(FrameBuffer key, FrameBuffer value) {
        return key.getWidth() * 4 * key.getHeight();
    }

    @Override
    protected void entryRemoved(boolean evicted, FrameBuffer key, FrameBuffer oldValue, FrameBuffer newValue) {
        if (!evicted) {
            return;
        }
        String tag = key instanceof TaggedFramebuffer ? ((TaggedFramebuffer) key).debugTag : "";
        TaggedTexSize poolKey = new TaggedTexSize(key.getWidth(), key.getHeight(), tag);
        LinkedList free = (LinkedList) state.freeLists.get(poolKey);
        if (free != null) {
            free.remove(key);
        }
        state.currentSize -= sizeOf(key, oldValue);
        key.release();
    }
}
