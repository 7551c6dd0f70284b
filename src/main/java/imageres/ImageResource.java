/*
 * Supplies a still image to an effect by id and size. The file is decoded into a bitmap and
 * uploaded as a texture only when a texture id is first asked for.
 */
package imageres;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilaren.camcorder.effect.resource.EffectResource;

import app.gl.texture.GLTexture;

/**
 * A still image blended over the frame. The file is decoded once; its texture is made when asked
 * for and deleted on release.
 */
public final class ImageResource extends EffectResource {
    public final String id;
    public final int width;
    public final int height;
    public final String path;

    public Bitmap bitmap;
    public GLTexture texture;

    public ImageResource(String id, int width, int height, String path) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.path = path;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getTextureId() {
        // The bitmap is kept across release, so a later call builds a new texture without decoding
        // the file again.
        if (texture == null) {
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(path);
            }
            // A failed decode returns -1 and leaves bitmap null, so each later call tries the
            // decode again.
            if (bitmap == null) {
                return -1;
            }
            texture = new GLTexture(bitmap);
        }
        return texture.id;
    }

    @Override
    public void release() {
        if (texture != null) {
            texture.release();
        }
        texture = null;
    }
}
