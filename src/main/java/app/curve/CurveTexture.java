/*
 * Turns tone curves into a 256 by 1 RGBA lookup texture. interpolateCurve samples a curve through
 * control points at 256 evenly spaced x values in [0,1]. toScaledValues turns each sample into an
 * offset of 256 times (y minus x). updateTexture chains each channel's offsets through the master
 * offsets into bytes and uploads them. An instance starts with the identity curve through (0,0)
 * and (1,1), so every byte value maps to itself.
 */
package app.curve;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.support.v4.media.ExpressionHelpers;

import app.gl.texture.GLTexture;
import app.refund.FileUtils;

import com.prilaren.camcorder.helper.PointSpline;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class CurveTexture {

    public float strength;

    public GLTexture texture;

    public final ArrayList curveRed;

    public final ArrayList curveBlue;

    public final ArrayList curveGreen;

    public ArrayList curveMaster;

    public List controlPoints;

    {
        // Instance initializers run before the constructor body, so the lists exist when
        // updateTexture runs; at first all four fields hold the same list object.
        curveRed = curveMaster = toScaledValues(interpolateCurve(controlPoints = java.util.Arrays.asList(new PointF[]{new PointF(0.0f, 0.0f), new PointF(1.0f, 1.0f)})));
        curveGreen = curveRed;
        curveBlue = curveGreen;
    }

    public CurveTexture() {
        // texture is still null here, so this call creates the GLTexture instead of re-uploading.
        updateTexture();
    }

    public static ArrayList interpolateCurve(List ctrlPoints) {
        // Fewer than two control points cannot define a curve, so this throws a plain
        // RuntimeException.
        if (ctrlPoints.size() < 2) {
            throw new RuntimeException();
        } else {
            ArrayList output = new ArrayList(256);
            // Working copy, so adding a point below leaves the caller's list unchanged; start and
            // end are read before any point is added.
            ArrayList cPoints = new ArrayList(ctrlPoints);
            PointF start = (PointF) cPoints.get(0);
            PointF end = (PointF) cPoints.get(cPoints.size() - 1);
            // With two points the value is flat outside them. Between them
            // ExpressionHelpers.interpolate gets scale 0..1: start.x 0.2, end.x 0.8 and pos 0.5 give
            // scale 0.5.
            if (cPoints.size() == 2) {
                output.add(new PointF(0.0f, start.y));

                // Step 0.003921569 is about 1/255, so i from 1 to 254, plus the endpoint samples
                // written before and after the loop, gives 256 samples.
                for (int i = 1; i < 255; i++) {
                    float pos = (float) i * 0.003921569F;
                    if (pos < start.x) {
                        output.add(new PointF(pos, start.y));
                    } else if (pos > end.x) {
                        output.add(new PointF(pos, end.y));
                    } else {
                        float scale = (pos - start.x) / (end.x - start.x);
                        float val = ExpressionHelpers.interpolate(end.y, start.y, scale, start.y);
                        output.add(new PointF(pos, val));
                    }
                }

                output.add(new PointF(1.0f, end.y));
            } else {
                if (cPoints.size() == 3) {
                    // A three-point curve gets a fourth point 10 beyond the last x, so end (1,1)
                    // adds (11,1.5). Samples above end.x take end.y, so this point only enters the
                    // spline fit.
                    float extraX = end.x + 10.0f;
                    float extraY = end.y * 2.0f - 0.5f;
                    cPoints.add(new PointF(extraX, extraY));
                }

                PointSpline spline = new PointSpline(cPoints);
                float dy = start.y < 0.0f ? 0.0f : (start.y > 1.0f ? 1.0f : start.y);
                output.add(new PointF(0.0f, dy));

                for (int i = 1; i < 255; i++) {
                    float px = (float) i * 0.003921569F;
                    float py;
                    if (px <= start.x) {
                        py = start.y;
                    } else if (px > end.x) {
                        py = end.y;
                    } else if (spline.points != null && spline.points.size() != 0) {
                        float[] x = new float[spline.points.size()];
                        float[] y = new float[spline.points.size()];

                        int pointCount;
                        for (pointCount = 0; pointCount < spline.points.size(); pointCount++) {
                            PointF dxPointX = spline.points.get(pointCount);
                            x[pointCount] = dxPointX.x;
                            y[pointCount] = dxPointX.y;
                        }
                        pointCount = spline.points.size();
                        // find the last segment that starts at or before px
                        int segment;
                        for (segment = pointCount - 1; segment > 0 && !(x[segment] <= px); segment--) {
                        }

                        // Evaluates y + slope*d + quad*d^2 + cubic*d^3 at distance d from the
                        // segment start; with x[segment] 0.5 and px 0.6, d is 0.1.
                        float offset = px - x[segment];
                        double base = spline.slopes[segment] * offset + y[segment];
                        py = (float) (spline.cubicCoeffs[segment] * Math.pow(offset, 3.0D) + (spline.quadCoeffs[segment] * Math.pow(offset, 2.0D) + base));
                    } else {
                        // With no spline points the curve falls back to identity, y equal to x.
                        py = px;
                    }

                    py = py < 0.0f ? 0.0f : (py > 1.0f ? 1.0f : py);
                    output.add(new PointF(px, py));
                }

                dy = end.y < 0.0f ? 0.0f : (end.y > 1.0f ? 1.0f : end.y);
                output.add(new PointF(1.0f, dy));
            }

            return output;
        }
    }

    public static ArrayList toScaledValues(ArrayList cdcList) {
        ArrayList list = new ArrayList(256);

        for (PointF item : (ArrayList<PointF>) cdcList) {
            // Identity samples give 0, and a sample (0.5, 0.75) gives 64, so that input level
            // moves up by 64 of 256.
            list.add((item.y - item.x) * 256);
        }

        return list;
    }

    public void updateTexture() {
        // Holds 256 RGBA texels of 4 bytes each. If any list has fewer than 256 entries the loop
        // is skipped, and every byte, alpha included, stays zero.
        byte[] pixels = new byte[1024];
        ArrayList red = curveRed;
        if (red.size() >= 256) {
            ArrayList green = curveGreen;
            if (green.size() >= 256) {
                ArrayList blue = curveBlue;
                if (blue.size() >= 256) {
                    ArrayList master = curveMaster;
                    if (master.size() >= 256) {
                        for (int i = 0; i < 256; i++) {
                            // Two-stage lookup: the channel offset at i plus i, clamped to 0..255
                            // and truncated, indexes the master list, and that index plus its
                            // master offset, clamped again, becomes the byte. With i 100, a
                            // channel offset of 28 and a master offset of -10 at 128, the byte is
                            // 118.
                            int r0 = (int) Math.min(Math.max((float) (Float) blue.get(i) + i, 0f), 255f);
                            pixels[i * 4] = (byte) (int) Math.min(Math.max((float) (Float) master.get(r0) + r0, 0f), 255f);
                            int g0 = (int) Math.min(Math.max((float) (Float) green.get(i) + i, 0f), 255f);
                            pixels[i * 4 + 1] = (byte) (int) Math.min(Math.max((float) (Float) master.get(g0) + g0, 0f), 255f);
                            int b0 = (int) Math.min(Math.max((float) (Float) red.get(i) + i, 0f), 255f);
                            pixels[i * 4 + 2] = (byte) (int) Math.min(Math.max((float) (Float) master.get(b0) + b0, 0f), 255f);
                            // 255 cast to byte is -1 in Java, and GL_UNSIGNED_BYTE reads it back
                            // as 255.
                            pixels[i * 4 + 3] = (byte) 255;
                        }
                    }
                }
            }
        }

        ByteBuffer dst = ByteBuffer.wrap(pixels);

        if (texture != null) {
            // The re-upload path binds on unit 3, which stays the active unit after this method
            // returns.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.id);
            //用来更新指定纹理对象的数据，前提是该纹理对象已经被glBindTexture“激活”过
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, dst);
        } else {
            this.texture = new GLTexture(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, dst);
        }
    }
}
