/*
 * Glide resource wrapper that reports a drawable's class and byte size, warms it before display
 * and frees it on recycle. Kind 0 accepts any drawable, sizes it at four bytes per intrinsic pixel
 * and does nothing on recycle. Other kinds assume a GifDrawable and size and free the frame loader
 * and GIF decoder behind it. Recycle stops playback, returns bitmaps and buffers to their pools
 * and drops pending frame requests.
 */
package image.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.t_2;

import gifload.FrameRequest;
import gifload.GifFrameLoader;

import logstore.TypedHolder;

import gifdecode.GifDecoder;

import recycle.ArrayPool;
import recycle.BitmapPool;

public final class SizedDrawable extends DrawableResource {
    // 0: any drawable, otherwise: a GifDrawable
    public final int kind;

    public SizedDrawable(Drawable drawable, int kind) {
        super(drawable);
        this.kind = kind;
    }

    @Override
    public final Class getResourceClass() {
        switch (this.kind) {
            case 0:
                return this.drawable.getClass();
            default:
                return GifDrawable.class;
        }
    }

    @Override
    public final int getSize() {
        int kind = this.kind;
        Drawable drawable = this.drawable;
        switch (kind) {
            case 0: {
                // A drawable with no intrinsic size reports -1, which can make the product zero or
                // negative, so the floor of 1 keeps the size positive; for example, 100x50 gives
                // 20000.
                int widthBytes = drawable.getIntrinsicWidth() * 4 * drawable.getIntrinsicHeight();
                return Math.max(1, widthBytes);
            }
            default: {
                GifFrameLoader frameLoader = ((GifDrawable) drawable).a.a;
                GifDecoder gifDecoder = (GifDecoder) frameLoader.gifDecoder;
                int bufferBytes = gifDecoder.rawData.limit() + gifDecoder.blockBuffer.length;
                // Sums the remaining raw data, the block buffer, four bytes per pixel and the
                // first frame's size; for example, 1000 raw bytes, a 256-byte block buffer, 400
                // pixels and firstFrameSize 1600 give 1600 + 1256 + 1600 = 4456.
                return gifDecoder.pixelBuffer.length * 4 + bufferBytes + frameLoader.firstFrameSize;
            }
        }
    }

    @Override
    public final void initialize() {
        int kind = this.kind;
        Drawable drawable = this.drawable;
        switch (kind) {
            // Kind 1 only warms the GIF's first frame. Every other kind checks the runtime type
            // instead, warming a bitmap drawable's bitmap or a GIF's first frame and leaving other
            // drawables alone.
            case 1:
                GifFrameLoader frameLoader = ((GifDrawable) drawable).a.a;
                frameLoader.firstFrame.prepareToDraw();
                return;
            default:
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
                } else {
                    boolean isGif = drawable instanceof GifDrawable;
                    if (isGif) {
                        ((GifDrawable) drawable).a.a.firstFrame.prepareToDraw();
                    }
                }
                return;
        }
    }

    @Override
    public final void recycle() {
        int kind = this.kind;
        Drawable drawable = this.drawable;
        switch (kind) {
            case 0:
                return;
            default:
                GifDrawable gifDrawable = (GifDrawable) drawable;
                gifDrawable.stop();
                gifDrawable.d = true;
                GifFrameLoader frameLoader = gifDrawable.a.a;
                frameLoader.callbacks.clear();
                Bitmap first = frameLoader.firstFrame;
                if (first != null) {
                    // The first frame goes back to the loader's bitmap pool and the field is
                    // nulled, so a later recycle skips it.
                    frameLoader.bitmapPool.put(first);
                    frameLoader.firstFrame = null;
                }
                frameLoader.isRunning = false;
                // The current, next and pending frame requests are each passed to the request
                // manager and their slots nulled; empty slots are skipped.
                FrameRequest current = frameLoader.current;
                t_2 requestManager = frameLoader.requestManager;
                if (current != null) {
                    requestManager.i(current);
                    frameLoader.current = null;
                }
                FrameRequest next = frameLoader.next;
                if (next != null) {
                    requestManager.i(next);
                    frameLoader.next = null;
                }
                FrameRequest pending = frameLoader.pending;
                if (pending != null) {
                    requestManager.i(pending);
                    frameLoader.pending = null;
                }
                GifDecoder gifDecoder = (GifDecoder) frameLoader.gifDecoder;
                // Buffers go to the array pool in the provider's secondary slot when that pool
                // exists, and the reusable bitmap goes to the BitmapPool in its payload slot.
                gifDecoder.frameState = null;
                byte[] blockBuffer = gifDecoder.blockBuffer;
                TypedHolder typedHolder = gifDecoder.provider;
                if (blockBuffer != null) {
                    ArrayPool arrayPool = (ArrayPool) typedHolder.secondary;
                    if (arrayPool != null) {
                        arrayPool.put(blockBuffer);
                    }
                }
                int[] pixelBuffer = gifDecoder.pixelBuffer;
                if (pixelBuffer != null) {
                    ArrayPool arrayPool2 = (ArrayPool) typedHolder.secondary;
                    if (arrayPool2 != null) {
                        arrayPool2.put(pixelBuffer);
                    }
                }
                Bitmap bitmap = gifDecoder.reusableBitmap;
                if (bitmap != null) {
                    ((BitmapPool) typedHolder.payload).put(bitmap);
                }
                gifDecoder.reusableBitmap = null;
                gifDecoder.rawData = null;
                gifDecoder.scratch = null;
                byte[] workBuffer = gifDecoder.workBuffer;
                if (workBuffer != null) {
                    ArrayPool arrayPool3 = (ArrayPool) typedHolder.secondary;
                    if (arrayPool3 != null) {
                        arrayPool3.put(workBuffer);
                    }
                }
                frameLoader.isCleared = true;
                return;
        }
    }
}
