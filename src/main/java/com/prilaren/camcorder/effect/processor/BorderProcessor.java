/*
 * Draws the input frame inside a border image on a fixed-size canvas when the tag holds a
 * BorderModel, and otherwise passes the input through with an extra reference. process picks the
 * border variant that fits the frame's aspect ratio and fits the frame into that border's show
 * rectangle. It converts the fitted box into clip-space vertex positions in cropCoords, loads the
 * border bitmap through loadBorderImage, and draws the frame and the border in one pass over a
 * cleared background colour. loadBorderImage keeps one texture per file name across frames, and
 * releaseFilters frees that texture by passing null.
 */
package com.prilaren.camcorder.effect.processor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.Border;
import com.prilaren.camcorder.model.effect.params.BorderModel;
import com.prilaren.utils.AppUtils;
import com.prilaren.utils.EncryptShaderUtil;

import binding.TextureBinder;
import kotlin.jvm.internal.Intrinsics;
import render.FilterRenderHelper;
import kotlin.Lazy;
import shader.ShaderUniforms;
import app.gl.texture.FboManager;
import app.rotation.BufferUtil;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

import java.io.File;
import java.util.Arrays;

public final class BorderProcessor extends BaseEffectProcessor {

    public final FboManager fboAdapter;
    public final Lazy filter;

    public String currentFile = null; // 当前已加载的边框图片文件名
    /**
     * Eight floats holding four x,y clip-space corners in triangle-strip order (top-left,
     * top-right, bottom-left, bottom-right). The array is rewritten on every process call and then
     * copied into the filter's vertex buffer.
     */
    public final float[] cropCoords;
    /**
     * Full-texture coordinates in the same corner order as cropCoords, with v flipped so that v=1
     * pairs with the top vertices.
     */
    public final float[] textureCoords;

    public GLTexture cachedTexture; // 当前使用的文件对应的纹理，复用、节省资源

    public BorderProcessor(FboManager fboAdapter) {
        Intrinsics.checkNotNullParameter(fboAdapter, "fboAdapter");


        this.fboAdapter = fboAdapter;
        this.filter = this.createSource("ed00667b4861f8a6fd7eafc90de1a7f4");

        float[] emptyCoords = new float[8];
        Arrays.fill(emptyCoords, 0, 8, 0.0F);
        float[] quadTextureCoords = new float[]{
                0.0F, 1.0F,
                1.0F, 1.0F,
                0.0F, 0.0F,
                1.0F, 0.0F
        };
        this.cropCoords = emptyCoords;
        this.textureCoords = quadTextureCoords;
    }

    @Override
    public final void releaseFilters() {
        loadBorderImage(null); // 释放图片纹理
    }

    
    @Override
    public final GLTexture process(int width, int height, GLTexture input) {

        Intrinsics.checkNotNullParameter(input, "input");
        Object tag = this.tag;
        BorderModel borderModel = null;
        if (tag instanceof BorderModel) {
            borderModel = (BorderModel) tag;
        }
        BorderModel model = borderModel;

        if (model == null) {
            GLTexture retain = input.retain();
            Intrinsics.checkNotNullExpressionValue(retain, "retain(...)");
            return retain;
        }

        // Output aspect ratio; for example, 1080x1920 gives 0.5625. It selects the border and sets
        // the shape of the fitted box.
        final float ratio = ((float) width) / ((float) height);

        // 根据输出比例和选取 border 策略，找到最终呈现的 border
        Border finalBorder = model.findBestFitBorder(ratio);
        
        // 背景色，为了绘制上去 border
        int backgroundColor = Color.parseColor(model.getBackgroundColor());
        // Stored as alpha, red, green, blue in the range 0..1, following Color's ARGB int layout;
        // glClearColor below reorders the values.
        float[] bgcolor = new float[]{
                (float) Color.alpha(backgroundColor) / 255.0F,
                (float) Color.red(backgroundColor) / 255.0F,
                (float) Color.green(backgroundColor) / 255.0F,
                (float) Color.blue(backgroundColor) / 255.0F
        };

        // showRect is read as left, top, right, bottom, so these two values are its width and
        // height.
        float[] showRectSize = {
                finalBorder.getShowRect()[2] - finalBorder.getShowRect()[0],
                finalBorder.getShowRect()[3] - finalBorder.getShowRect()[1]
        };

        float[] preImageSize = {
                finalBorder.getOutputSize()[0], finalBorder.getOutputSize()[1]
        };

        // 把视频约束在 border 显示框内。
        float[] result = AppUtils.INSTANCE.fitWithinRatio(showRectSize[0], showRectSize[1], ratio);
        float[] fittedSize = result;
        // Edges of the fitted box, centred in the border's output size, as fractions from 0 to 1.
        // For example, an output of 1000x1000 with a fitted box of 800x450 gives left 0.1, top
        // 0.275, right 0.9 and bottom 0.725.
        float[] edges = {
                ((preImageSize[0] - fittedSize[0]) * 0.5F) / preImageSize[0],
                ((preImageSize[1] - fittedSize[1]) * 0.5F) / preImageSize[1],
                ((preImageSize[0] + fittedSize[0]) * 0.5F) / preImageSize[0],
                ((preImageSize[1] + fittedSize[1]) * 0.5F) / preImageSize[1]
        };

        // 生成 cropCoords，用于把输入画面显示在指定区域


        float bottomY;
        // Each fraction maps to clip space as f*2-1, with y negated so a top fraction lands near
        // +1. Continuing the example, x spans -0.8 to 0.8 and y runs from 0.45 down to -0.45.
        this.cropCoords[0] = (edges[0] * 2.0F) - 1.0F;
        float firstTopY = -((edges[1] * 2.0F) - 1.0F);
        float coordY = firstTopY;
        this.cropCoords[1] = coordY;
        this.cropCoords[2] = (edges[2] * 2.0F) - 1.0F;
        float secondTopY = -((edges[1] * 2.0F) - 1.0F);
        coordY = secondTopY;
        this.cropCoords[3] = coordY;
        this.cropCoords[4] = (edges[0] * 2.0F) - 1.0F;
        bottomY = -((edges[3] * 2.0F) - 1.0F);
        this.cropCoords[5] = bottomY;
        this.cropCoords[6] = (edges[2] * 2.0F) - 1.0F;
        this.cropCoords[7] = bottomY;

        // 设置图片
        loadBorderImage(finalBorder.getFileName());

        // The canvas is 2000 by 2000 whatever width and height are passed in, so where the frame
        // lands depends on the border's output size, not on the target size.
        double dstWidth = 2000.0;
        double dstHeight = dstWidth;

        PooledTexture outTexture = this.fboAdapter.createRgbaTexture((int) dstWidth, (int) dstHeight);
        fboAdapter.attachTexture(outTexture);

        {
            // bgcolor is in ARGB order, so indices 1, 2, 3, 0 pass red, green, blue and alpha in
            // the order glClearColor expects.
            GLES20.glClearColor(bgcolor[1], bgcolor[2], bgcolor[3], bgcolor[0]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        // 在渲染之前，更新 cropCoordinates，代表绘制到指定的区域上
        ((GlFilter) this.filter.getValue()).vertexBuffer = BufferUtil.createFloatBuffer(this.cropCoords);
        ((GlFilter) this.filter.getValue()).textureBuffer = BufferUtil.createFloatBuffer(this.textureCoords);

        // 准备后，即可进行绘制
        GlFilter crop = (GlFilter) this.filter.getValue();
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(crop, "1");
        FilterDrawer drawer = crop.drawer;
        TextureBinder bindings = drawer.textures;
        bindings.bindTexture(0, input); // 注意通道（与shader端的Sampler对应）
        GLTexture borderTexture = this.cachedTexture;
        // If no border image is loaded (the file name did not decode), only texture unit 0 is
        // bound.
        if (borderTexture != null) {
            GLTexture retainedBorder = borderTexture.retain();
            Intrinsics.checkNotNullExpressionValue(retainedBorder, "retain(...)");

            bindings.bindTexture(1, retainedBorder); // 传递图片
        }

        ShaderUniforms attrs = drawer.attributes;
        attrs.setFloat("cornerProtect", 0.1f);
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setFloat(attrs, "ratio", ratio,
                "2", crop), "position", crop.vertexBuffer, "3", crop).setAttribute("inputTextureCoordinate", crop.textureBuffer);
        FilterRenderHelper.draw("4", GLES20.GL_TRIANGLE_STRIP, 0, 4, "5", crop, this.fboAdapter);

        // outTexture is freshly taken from the pool, so the caller owns it, just as it owns the
        // retained input on the pass-through path.
        return outTexture;
    }

     // 设置图片到 cachedTexture

    public final void loadBorderImage(String fileName) {
        // A name equal to the one already loaded, including null twice in a row, does nothing. A
        // border file is therefore decoded and uploaded once and reused until the name changes.
        if (!Intrinsics.areEqual(fileName, this.currentFile)) {
            if (fileName == null) {
                this.currentFile = null;

                GLTexture oldTexture = this.cachedTexture;
                if (oldTexture != null) {
                    oldTexture.release();
                }

                this.cachedTexture = null;
            } else {
                // fileName is resolved against label. A failed decode clears both cachedTexture
                // and currentFile, so the next call with the same name tries the load again.
                String path = new File(label, fileName).getAbsolutePath();
                Bitmap image = EncryptShaderUtil.instance.getImageFromFullPath(path);
                if (image == null) {
                    this.currentFile = null;
                    GLTexture oldTexture = this.cachedTexture;
                    if (oldTexture != null) {
                        oldTexture.release();
                    }

                    this.cachedTexture = null;
                } else {
                    // The bitmap is recycled only after the GLTexture has been built from it.
                    GLTexture newFrame = new GLTexture(image);
                    if (this.cachedTexture != null) {
                        GLTexture oldTexture = this.cachedTexture;
                        if (oldTexture != null) {
                            oldTexture.release();
                        }
                    }

                    this.cachedTexture = newFrame;
                    image.recycle();
                    // currentFile is set only when a texture was created, which keeps it in step
                    // with cachedTexture.
                    this.currentFile = fileName;
                }
            }
        }
    }
}
