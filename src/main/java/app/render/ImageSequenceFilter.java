/*
 * Turns a list of still images into video frames. Each processed frame picks an image index from
 * its timestamp and decodes that image downsampled to the export width and rotated by its EXIF
 * orientation. It then uploads the image as a GLTexture and runs it through the EffectPipeline.
 * The result is drawn into currentTexture and then, through the BackgroundFilter, over the
 * incoming frame buffer; without GL setup or a decodable image the input is left as it was. The
 * decoded texture is cached by index, and onInit must run before process.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.google.common.collect.AppHelpers;
import com.prilaren.utils.AppUtils;

import app.asset.ExportConfig;
import app.asset.Filter;
import app.gl.filter2.BackgroundFilter;
import app.refund.FileUtils;

import app.gl.core.GlCore;
import app.gl.buffer.FrameBuffer;
import app.gl.buffer.Texture2D;
import app.gl.render.TextureRenderer;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import kotlin.Pair;

import java.io.IOException;
import java.util.List;

public final class ImageSequenceFilter implements Filter {
    public static final IntVec2 AXIS = new IntVec2(1, 0);

    public final ExportConfig config;
    public final EffectPipeline stage;
    public final List<String> imagePaths;
    public final BackgroundFilter glRenderer;

    public FrameBuffer overlayTexture;
    public QuadRenderer quadRenderer;
    public long frameIndex;
    public FrameBuffer currentTexture;
    public FboManager framebuffer;
    /**
     * Image index paired with its texture. The texture is null when decoding failed, and that
     * result is cached too, so the same index is not decoded again.
     */
    public Pair<Integer, GLTexture> cachedBitmap;
    public String path;

    public ImageSequenceFilter(EffectPipeline stage, List<String> imagePaths, ExportConfig config) {
        super();
        this.stage = stage;
        this.imagePaths = imagePaths;
        this.config = config;
        this.glRenderer = new BackgroundFilter();
    }

    /** Where the 25th frame is saved; set before the export starts. */
    public final void setPath(String path) {
        this.path = path;
    }

    @Override
    public final void onInit(@NonNull GlCore glCore, int width, int height) {
        // The background renderer uses the output size passed here, while currentTexture and the
        // stage use config's size.
        glRenderer.init();
        glRenderer.setSize(width, height);

        frameIndex = 0L;

        stage.glCore = glCore;

        currentTexture = FrameBuffer.create(config.width, config.height);
        quadRenderer = new QuadRenderer();
        framebuffer = new FboManager();

        // The snapshot buffer is created only if path is already set, capped by
        // AppUtils.fitWithinBounds at 500 by 500.
        if (path != null) {
            float[] size = AppUtils.fitWithinBounds(config.width, config.height, 500, 500);
            overlayTexture = FrameBuffer.create((int) size[0], (int) size[1]);
        }
    }

    @Override
    public final void process(@NonNull FrameBuffer input, long presentationTimeUs) {
        if (!(input instanceof FrameBuffer)) return;

        final Texture2D source = input.texture;

        frameIndex++;

        final Texture2D texture;
        GLTexture resultImageTexture;

        if (quadRenderer != null && currentTexture != null) {
            // Integer arithmetic: at 4,000,000 µs, 30 * 4 = 120, minus 5 is 115, and dividing by
            // 102 gives image 1. Early frames give 0 because Java truncates -5 / 102 toward zero.
            int frameCursor = ((int) (30 * presentationTimeUs / 1000000L) - 5) / 102;

            if (frameCursor < 0) {
                frameCursor = 0;
            }
            // Clamped to the last image so later timestamps hold on it. An empty list leaves -1
            // here, and the get call below throws.
            if (frameCursor > imagePaths.size() - 1) {
                frameCursor = imagePaths.size() - 1;
            }

            Size imageSize = AppHelpers.imageFileSize(imagePaths.get(frameCursor));
            // Fits the longest side to config.width: a 4000 by 3000 image with width 1080 gives a
            // scale of about 3.70 and a target of 1080 by 810.
            if (Math.max(imageSize.getWidth(), imageSize.getHeight()) > config.width) {
                float scale = (float) Math.max(imageSize.getWidth(), imageSize.getHeight()) / config.width;
                imageSize = new Size(kotlin.math.MathKt.roundToInt(imageSize.getWidth() / scale),
                        kotlin.math.MathKt.roundToInt(imageSize.getHeight() / scale));
            }

            // getFirst() returns an Integer compared with an int, so it is unboxed and compared by
            // value.
            if (cachedBitmap == null || cachedBitmap.getFirst() != frameCursor) {
                final String imageFilePath = imagePaths.get(frameCursor);
                final int expectedWidth = imageSize.getWidth();
                final int expectedHeight = imageSize.getHeight();

                BitmapFactory.Options options = null;
                // A first pass reads only the bounds. inSampleSize then grows by one until both
                // sides, divided by it, fit the target: 4000 by 3000 into 1080 by 810 stops at 4,
                // giving 1000 by 750.
                if (expectedWidth > 0 && expectedHeight > 0) {
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imageFilePath, options);
                    int bh = options.outHeight;
                    int bw = options.outWidth;
                    int inSampleSize = 1;
                    while (bw / inSampleSize > expectedWidth) {
                        ++inSampleSize;
                    }
                    while (bh / inSampleSize > expectedHeight) {
                        ++inSampleSize;
                    }
                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (options == null)
                        options = new BitmapFactory.Options();
                    options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
                }
                Bitmap sourceBitmap = BitmapFactory.decodeFile(imageFilePath, options);

                if (sourceBitmap != null) {
                    int orientation;
                    // Unreadable EXIF data, including an Error thrown by the reader, falls back to
                    // normal orientation and is only logged.
                    try {
                        orientation = new ExifInterface(imageFilePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                    } catch (IOException | Error e) {
                        Log.e(AppHelpers.class.getSimpleName(), "readPictureOrientation: " + e.getMessage());
                        orientation = ExifInterface.ORIENTATION_NORMAL;
                    }
                    if (orientation != ExifInterface.ORIENTATION_NORMAL && orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                        Matrix matrix = new Matrix();
                        // Each EXIF orientation maps to a rotation, a horizontal mirror, or both.
                        // Normal and undefined are filtered out above, so their cases do nothing.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_NORMAL:
                            case ExifInterface.ORIENTATION_UNDEFINED:
                            default:
                                break;
                            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                                matrix.postRotate(180.0F);
                                matrix.postScale(-1.0F, 1.0F);
                                break;
                            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                                matrix.setScale(-1.0F, 1.0F);
                                break;
                            case ExifInterface.ORIENTATION_TRANSPOSE:
                                matrix.postRotate(90.0F);
                                matrix.postScale(-1.0F, 1.0F);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90.0F);
                                break;
                            case ExifInterface.ORIENTATION_TRANSVERSE:
                                matrix.setRotate(270.0F);
                                matrix.postScale(-1.0F, 1.0F);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270.0F);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180.0F);
                                break;
                        }
                        Bitmap bitmap;
                        // If the transformed copy cannot be allocated, the untransformed bitmap is
                        // kept. The original is recycled only when a different bitmap has replaced
                        // it.
                        try {
                            bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                                    sourceBitmap.getHeight(), matrix, true);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            bitmap = null;
                        }
                        if (bitmap == null)
                            bitmap = sourceBitmap;
                        if (sourceBitmap != bitmap) {
                            sourceBitmap.recycle();
                        }
                        sourceBitmap = bitmap;
                    }
                }
                // The bitmap is recycled right after the texture is built, so GLTexture must not
                // read it later. The old cached texture is released before the new pair replaces
                // it.
                GLTexture bitmapTexture = sourceBitmap != null ? new GLTexture(sourceBitmap) : null;
                if (sourceBitmap != null) sourceBitmap.recycle();
                if (cachedBitmap != null) {
                    GLTexture previous = cachedBitmap.getSecond();
                    if (previous != null) {
                        previous.release();
                    }
                }
                cachedBitmap = new Pair<>(frameCursor, bitmapTexture);
            }
            resultImageTexture = cachedBitmap.getSecond();
            if (resultImageTexture != null) {
                // The cached texture is retained before it goes to stage.render, and only the
                // returned texture is released below, so the cache entry stays held for later
                // frames with the same index. The stage gets the unshifted timestamp.
                resultImageTexture = stage.render(resultImageTexture.retain(),
                        config.width, config.height,
                        presentationTimeUs);

                // Draw the rendered image into the current texture
                currentTexture.bind();

                quadRenderer.draw(resultImageTexture.id);

                currentTexture.unbind();
                resultImageTexture.release();

                texture = currentTexture.texture;
            } else {
                texture = source;
            }
        } else {
            texture = source;
        }

        final int resultTexture = texture.ids[0];

        // Captured at most once: overlayTexture is nulled after reading, and frameIndex passes 25
        // only once per init, so a failure deletes the file instead of retrying.
        int targetFrame = 25;
        // 截取第 25 帧
        if (overlayTexture != null && (int) frameIndex == targetFrame) {
            final QuadRenderer renderer = quadRenderer;
            if (renderer != null) {
                try {
                    float bitmapWidth = overlayTexture.getWidth();
                    float bitmapHeight = overlayTexture.getHeight();

                    overlayTexture.bind();

                    GLES20.glClearColor(1f, 1f, 1f, 1.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    GLES20.glViewport(0, 0, (int) bitmapWidth, (int) bitmapHeight);

                    renderer.resetTexCoords();
                    renderer.setVertices(AXIS.vertices());
                    renderer.draw(resultTexture);
                    // Restores the default quad because quadRenderer also draws into
                    // currentTexture on every frame.
                    renderer.resetVertices();

                    Bitmap bitmap = overlayTexture.readBitmap();
                    // 先释放
                    releaseTexture(overlayTexture);
                    overlayTexture = null;

                    if (!FileUtils.saveBitmapAsPng(path, bitmap)) FileUtils.deleteFile(path);
                } catch (Throwable e) {
                    FileUtils.deleteFile(path);
                }
            }
        }

        // The image is drawn back over the input buffer only when one was rendered.
        // glUseProgram(0) leaves no program bound for the next user.
        if (texture != source) {
            final TextureRenderer renderer = glRenderer;
            renderer.prepare();
            renderer.setInputTexture(texture);
            renderer.drawTo(input);
            GLES20.glUseProgram(0);
        }
    }

    /**
     * Unbinds the buffer first if it is the bound framebuffer, then frees its attachment and the
     * buffer itself. Null or uninitialized buffers are ignored.
     */
    public final void releaseTexture(FrameBuffer texture) {
        if (texture != null && texture.isInitialized()) {
            int[] binding = new int[]{-1};
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, binding, 0);
            if (binding[0] == texture.ids[0]) {
                texture.unbind();
            }
            texture.releaseAttachment();
            texture.destroy();
        }
    }

    @Override
    public final void release() {
        // Frees the buffers, the program, the stage resources, the cached texture, the FBO manager
        // and then the background renderer. Because the fields are nulled, a later process leaves
        // its input unchanged.
        releaseTexture(currentTexture);
        currentTexture = null;

        releaseTexture(overlayTexture);
        overlayTexture = null;

        if (quadRenderer != null) {
            GLES20.glDeleteProgram(quadRenderer.programId);
            quadRenderer.programId = 0;
            quadRenderer = null;
        }

        stage.releaseResources();

        if (cachedBitmap != null) {
            GLTexture second = cachedBitmap.getSecond();
            if (second != null) {
                second.release();
            }
        }
        cachedBitmap = null;

        if (framebuffer != null) framebuffer.release();
        framebuffer = null;

        final TextureRenderer renderer = glRenderer;
        GLES20.glUseProgram(0);
        renderer.release();
    }
}
