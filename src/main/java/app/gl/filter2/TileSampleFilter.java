/*
 * Loads its fragment shader from a tile_sample asset and on each bind feeds it the viewport size,
 * fixed zero sizes, tile mode 0 and two 4x4 transforms built in four matrix holders. The holders
 * are reused on every bind, so bindAttributes overwrites them in a fixed order: origin transform,
 * its inverse, scale transform, then the product of scale and origin. Only width and height change
 * between binds, through onSizeChanged; opacity is final at 1.0.
 */
package app.gl.filter2;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.ui.MultiHolder;
import com.prilaren.utils.EncryptShaderUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public final class TileSampleFilter extends BaseGlFilter {

    public final float opacity;
    public final MultiHolder matrixVpToTileOrigin;
    public final MultiHolder matrixTileOriginToTex;
    public final MultiHolder tileOriginMatrix;
    public final MultiHolder tileScaleMatrix;

    /**
     * Float copies of the size, sent as vpSize; both stay 0 until the first size change.
     */
    public float height;
    public float width;

    public TileSampleFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("shader/tile_sample/tile_sample_fs.glsl"));
        this.opacity = 1.0f;
        this.matrixVpToTileOrigin = new MultiHolder(16);
        this.matrixTileOriginToTex = new MultiHolder(16);
        this.tileOriginMatrix = new MultiHolder(16);
        this.tileScaleMatrix = new MultiHolder(16);
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onSetup() {
    }

    @Override
    public final void onUpdateAttributes() {
    }

    @Override
    public final void disableAttributes() {
        super.disableAttributes();
    }

    @Override
    public final void bindAttributes() {
        super.bindAttributes();
        int iLoc = getUniformLocation("opacity");
        if(iLoc != -1) {
            GLES20.glUniform1f(iLoc, opacity);
        }

        setFloat2("vpSize", width, height);
        setFloat2("tileOriginAreaSize", 0.0F, 0.0F);
        setFloat2("texSize", 0.0F, 0.0F);

        iLoc = getUniformLocation("tileMode");
        if(iLoc != -1) {
            GLES20.glUniform1i(iLoc, 0);
        }

        MultiHolder originMatrix = tileOriginMatrix;
        originMatrix.reset();
        originMatrix.rotate(0.0F, 0.0F, 0.0F);
        originMatrix.translate(0.0F, 0.0F);
        MultiHolder vpToTileOrigin = matrixVpToTileOrigin;
        // The inverse goes into matrixVpToTileOrigin's values; put copies them into its buffer,
        // and the rewind lets glUniformMatrix4fv read from index 0.
        Matrix.invertM((float[]) vpToTileOrigin.values, 0, (float[]) originMatrix.values, 0);
        ((Buffer) ((FloatBuffer) vpToTileOrigin.buffer).put((float[]) vpToTileOrigin.values)).position(0);
        FloatBuffer vpToTileOriginBuffer = (FloatBuffer) vpToTileOrigin.buffer;
        iLoc = getUniformLocation("matVPCSYS2TileOriginAreaCSYS");
        if(iLoc != -1) {
            GLES20.glUniformMatrix4fv(iLoc, 1, false, vpToTileOriginBuffer);
        }

        MultiHolder scaleMatrix = tileScaleMatrix;
        scaleMatrix.reset();
        float scale = 1.0F;
        // Translate, scale, translate back pivots the scale around a point; with scale 1 and zero
        // offsets each step leaves the values exactly as reset set them.
        Matrix.translateM((float[]) scaleMatrix.values, 0, 0.0F, 0.0F, 0.0F);
        Matrix.scaleM((float[]) scaleMatrix.values, 0, scale, scale, 1.0F);
        Matrix.translateM((float[]) scaleMatrix.values, 0, -0.0F, -0.0F, -0.0F);
        ((Buffer) ((FloatBuffer) scaleMatrix.buffer).put((float[]) scaleMatrix.values)).position(0);

        // The origin transform is rebuilt with the same zero angles and offsets before the texture
        // matrix is composed.
        originMatrix.reset();
        originMatrix.rotate(0.0F, 0.0F, 0.0F);
        originMatrix.translate(0.0F, 0.0F);
        MultiHolder tileOriginToTex = matrixTileOriginToTex;
        tileOriginToTex.reset();
        // The result is the reset values times scale, then times origin, in this call order;
        // swapping the two calls changes the product once either transform is non-trivial.
        tileOriginToTex.multiply((float[]) scaleMatrix.values);
        tileOriginToTex.multiply((float[]) originMatrix.values);
        FloatBuffer tileOriginToTexBuffer = (FloatBuffer) tileOriginToTex.buffer;
        iLoc = getUniformLocation("matTileOriginAreaCSYS2TexCSYS");
        if(iLoc != -1) {
            GLES20.glUniformMatrix4fv(iLoc, 1, false, tileOriginToTexBuffer);
        }
    }
}
