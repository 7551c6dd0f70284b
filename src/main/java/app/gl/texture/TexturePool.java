/*
 * Shared state for pooled textures: the free list with the newest entry at its head, its size
 * limit, the live reference total and the released flag.
 */
package app.gl.texture;

import java.util.HashSet;
import java.util.LinkedList;

public final class TexturePool {

    public int maxSize = 100;
    public int refs;
    public final LinkedList<PooledTexture> freeList = new LinkedList<>();
    public boolean released = false;

    public TexturePool() {
        new HashSet<>();
    }
}
