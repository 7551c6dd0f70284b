/*
 * Pools texture-backed framebuffers keyed by width, height and debug tag, keeping per-key free
 * lists, in-use lists and reference counts in poolState. acquireFramebuffer reuses the last free
 * framebuffer for its key, or creates one with a new RGBA texture attached, then records it as in
 * use with a count of 1. recycle checks the framebuffer and its texture and, when the count
 * reaches zero, moves it to the free list and the size-limited cache. initialize must run first
 * and only once, since it creates that cache.
 */
package app.altatia;

import android.util.Log;

import app.gl.buffer.Size2;
import app.gl.buffer.FrameBuffer;
import app.gl.buffer.Texture2D;
import pool.TexCache;

import java.util.HashMap;
import java.util.LinkedList;

public final class Texture2DFramebufferPool implements FramebufferPool {
    public final HashMap textureMap = new HashMap<>();
    public final HashMap textureRefCounts = new HashMap<>();

    public final FramebufferPoolState poolState;

    public Texture2DFramebufferPool() {
        poolState = new FramebufferPoolState();
    }

    /**
     * A second call throws; the byte limit is both stored and handed to the new cache.
     */
    public void initialize(int maxByteSize) {
        FramebufferPoolState state = poolState;
        if (state.initialized) {
            throw new IllegalStateException("has initialized.");
        }
        state.maxSize = maxByteSize;
        state.cache = new TexCache(state, state.maxSize);
        state.initialized = true;
    }

    public FrameBuffer acquireFramebuffer(int width, int height, String debugTag) {
        Log.e("Tex2DFBPool", "acquireFB: 1 ".concat(debugTag));
        TaggedTexSize poolKey = new TaggedTexSize(width, height, debugTag);
        HashMap freeMap = poolState.freeLists;
        LinkedList list = (LinkedList) freeMap.get(poolKey);
        if (list == null) {
            list = new LinkedList<>();
            freeMap.put(new TaggedTexSize(poolKey), list);
        }
        FrameBuffer result;
        if (list.isEmpty()) {
            result = create(poolKey);

            if (result == null) {
                throw new IllegalStateException("create res failed ??? " + poolKey);
            } else {
                // RGBA, 4 bytes per pixel
                int resSize = result.texture.size.width * 4 * result.texture.size.height;
                // For example, a 1280 by 720 framebuffer adds 1280 * 4 * 720 = 3,686,400 bytes to
                // currentSize.
                int newSize = poolState.currentSize + resSize;
                poolState.currentSize = newSize;
                // Crossing maxSize asks the cache to trim to half of maxSize, not to maxSize
                // itself; with maxSize 8,000,000 the target is 4,000,000.
                if (newSize > poolState.maxSize) {
                    poolState.cache.trimToSize(poolState.maxSize / 2);
                }
            }
        } else {
            // Reuse takes the most recently freed framebuffer from the end of the list and drops
            // it from the cache, so a framebuffer handed out again is not left in the cache.
            result = (FrameBuffer) list.removeLast();
            poolState.cache.remove(result);
        }
        HashMap inUseMap = poolState.inUse;
        LinkedList inUse = (LinkedList) inUseMap.get(poolKey);
        if (inUse == null) {
            inUse = new LinkedList<>();
            inUseMap.put(new TaggedTexSize(poolKey), inUse);
        }
        inUse.add(result);

        // The count is set rather than incremented, so every acquire starts the framebuffer at 1
        // and a single recycle returns it to the free list.
        poolState.refCounts.put(result, 1);
        return result;
    }

    /**
     * Returns null for a non-positive width or height, or when texture allocation or framebuffer
     * init fails; acquireFramebuffer turns that null into an exception.
     */
    private TaggedFramebuffer create(TaggedTexSize poolKey) {
        TaggedFramebuffer result = null;
        int texWidth = poolKey.width;
        int texHeight = poolKey.height;
        if (texWidth > 0 && texHeight > 0) {
            TaggedFramebuffer fbo = new TaggedFramebuffer();
            fbo.debugTag = poolKey.debugTag;

            Texture2D tex = new Texture2D();

            boolean texInit = tex.allocate(texWidth, texHeight);

            if (texInit) {
                if (fbo.init()) {
                    fbo.attach(tex);
                    result = fbo;
                } else {
                    // The texture is released here because no framebuffer will own it.
                    tex.release();
                    Log.e("Tex2DFBPool", "createInstanceWithTexAttached: framebuffer init fail");
                }
            } else {
                Log.e("Tex2DFBPool", "createInstanceWithTexAttached: texture init fail");
            }

        } else {
            Log.e("Tex2DFBPool", "createInstanceWithTexAttached: illegal args " + texWidth + " " + texHeight + " " + poolKey.debugTag);
        }

        return result;
    }

    /**
     * A framebuffer this pool did not create, or a second recycle, is only logged; an
     * uninitialized framebuffer or texture, or a missing or non-positive count, throws.
     */
    public void recycle(FrameBuffer fb) {
        FramebufferPoolState state = poolState;
        String tag = state.tag;
        if (!(fb instanceof TaggedFramebuffer)) {
            Log.e(tag, "recycle: " + fb + " not created by this pool.");
        } else {
            boolean resStateOk;
            if (!fb.isInitialized()) {
                Log.e("Tex2DFBPool", "checkRecycledResState: " + fb);
                resStateOk = false;
            } else {
                resStateOk = fb.texture.isInitialized();
            }
            if (!resStateOk) {
                throw new IllegalStateException("check Recycled Res State error: " + fb);
            }
            Size2 resSize = fb.texture.size;
            // The key is rebuilt from the texture's size and the tag, so the in-use list is found
            // only if this key equals the one acquireFramebuffer used.
            TaggedTexSize poolKey = new TaggedTexSize(resSize.width, resSize.height, ((TaggedFramebuffer) fb).debugTag);

            HashMap inUseMap = state.inUse;
            LinkedList inUse = (LinkedList) inUseMap.get(poolKey);
            if (inUse == null || !inUse.contains(fb)) {
                Log.e(tag, "recycle: res->" + fb + " 已经recycled??????????????????????????????????");
            } else {
                HashMap refMap = state.refCounts;
                Integer remCnt = (Integer) refMap.get(fb);
                if (remCnt == null || remCnt <= 0) {
                    throw new IllegalStateException(fb + "refCnt->" + remCnt);
                }
                // At zero the framebuffer leaves the count map and its in-use list, an emptied
                // in-use list is dropped, and the framebuffer joins its free list and the cache;
                // otherwise the count is only lowered.
                if (remCnt - 1 == 0) {
                    refMap.remove(fb);
                    inUse.remove(fb);
                    if (inUse.isEmpty()) {
                        inUseMap.remove(poolKey);
                    }

                    HashMap freeMap = state.freeLists;
                    LinkedList free = (LinkedList) freeMap.get(poolKey);
                    if (free == null) {
                        free = new LinkedList<>();
                        freeMap.put(new TaggedTexSize(poolKey), free);
                    }
                    free.add(fb);
                    state.cache.put(fb, fb);
                } else {
                    refMap.put(fb, remCnt - 1);
                }
            }
        }
        Log.e("Tex2DFBPool", "recycleFB: " + fb);
    }

    @Override
    public String toString() {
        return "Tex2DFBPool{" +
                "pool=" + poolState +
                ", ttt=" + textureMap +
                ", tttRefCnt=" + textureRefCounts +
                '}';
    }
}
