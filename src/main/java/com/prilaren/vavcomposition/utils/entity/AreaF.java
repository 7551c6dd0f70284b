/*
 * Holds an editable rectangle's geometry together with its transform, flip, lock and GL matrix
 * state. updateBounds turns x, y, width, height and rotation into four rotated corners and an
 * axis-aligned bounding box. setCenter moves the rectangle and then recomputes those bounds.
 * Fields written directly leave the derived bounds stale until updateBounds runs. Parcelling
 * writes every field in a fixed order that the Parcel constructor reads back. setMatrices copies
 * caller arrays into the existing buffers, but only when their lengths match.
 */
package com.prilaren.vavcomposition.utils.entity;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import app.refund.FileUtils;

import app.ui.MultiHolder;

import com.prilaren.utils.AppUtils;

import com.prilaren.vavcomposition.utils.ParcelCreators;

/**
 * A rectangle (x, y, width, height) rotated by rotation degrees about its centre, plus cached
 * bounds and render state. equals looks only at x, y, width, height and rotation, within a small
 * tolerance, so hashCode is a constant to stay consistent with it.
 * Derived bounds and all other fields are ignored.
 */
public final class AreaF implements Parcelable {

    /**
     * x and y are the top-left corner of the unrotated rectangle; rotation is in degrees about its
     * centre.
     */
    public float x, y, width, height;
    public float rotation;
    /**
     * Derived by updateBounds: the smallest axis-aligned box holding the rotated corners.
     */
    public float left, top, boundsWidth, boundsHeight;
    //rotated rect points
    public float[] rotatedPoints = new float[8];
    /**
     * Scratch matrix that updateBounds resets and overwrites on each call; it is not parcelled.
     */
    public final Matrix rotateMatrix = new Matrix();
    public float[] anchorPoint = new float[2];
    public float[] cornerBuffer = new float[8];
    public float[] mappedAnchor = new float[2];

    public float alpha;
    public float scaleX, scaleY;
    public float skewX, skewY;
    public float pivotX, pivotY;
    public float translateX, translateY;
    /**
     * scale starts at 1, while alpha and the other transform floats start at 0.
     */
    public float scale = 1;
    public boolean flipHorizontal;
    public boolean flipVertical;

    public boolean locked;

    /**
     * Sized 8 for four x,y vertices and 16 for 4x4 matrices; setMatrices copies only sources of
     * exactly these lengths.
     */
    public float[] vertexCoords = new float[8];
    public float[] vertexMatrix = new float[16];
    public float[] texMatrix = new float[16];
    public float[] extraMatrix = new float[16];

    // allocated at class load but never used
    static {
        new Matrix();
        new Matrix();
        new Matrix();
    }

    /**
     * Corners are stored as x,y pairs in the order top-left, top-right, bottom-right, bottom-left,
     * and then rotated about the centre. For example, x 0, y 0, width 4, height 2 and rotation 90
     * give corners (3,-1), (3,3), (1,3), (1,-1), so left 1, top -1, boundsWidth 2, boundsHeight 4.
     */
    public void updateBounds() {
        rotatedPoints[0] = x;
        rotatedPoints[1] = y;
        rotatedPoints[2] = x + width;
        rotatedPoints[3] = y;
        rotatedPoints[4] = rotatedPoints[2];
        rotatedPoints[5] = y + height;
        rotatedPoints[6] = x;
        rotatedPoints[7] = y + height;
        rotateMatrix.reset();
        rotateMatrix.setRotate(rotation, x + width / 2f, y + height / 2f);
        rotateMatrix.mapPoints(rotatedPoints);
        left = AppUtils.minOf(rotatedPoints[0], rotatedPoints[2], rotatedPoints[4], rotatedPoints[6]);
        top = AppUtils.minOf(rotatedPoints[1], rotatedPoints[3], rotatedPoints[5], rotatedPoints[7]);

        boundsWidth = AppUtils.maxOf(rotatedPoints[0], rotatedPoints[2], rotatedPoints[4], rotatedPoints[6]) - left;
        boundsHeight = AppUtils.maxOf(rotatedPoints[1], rotatedPoints[3], rotatedPoints[5], rotatedPoints[7]) - top;
    }

    public void setCenter(float centerX, float centerY) {
        // Width and height are kept, so centre (10,10) with width 4 and height 2 puts x at 8 and y
        // at 9 before the bounds are refreshed.
        x = centerX - width / 2;
        y = centerY - height / 2;
        updateBounds();
    }

    public AreaF() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AreaF area = (AreaF) o;

        return FileUtils.approxEquals(area.x, x)
                && FileUtils.approxEquals(area.y, y)
                && FileUtils.approxEquals(area.width, width)
                && FileUtils.approxEquals(area.height, height)
                && FileUtils.approxEquals(area.rotation, rotation);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        // Only the five geometry fields are printed, with rotation labelled r.
        return "Area{" +
                "x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", r=" + rotation +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match AreaF(Parcel) field for field. Booleans go out as bytes 1 or
        // 0, and writeFloatArray stores each array's length so createFloatArray can rebuild it.
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeFloat(this.rotation);
        dest.writeFloat(this.left);
        dest.writeFloat(this.top);
        dest.writeFloat(this.boundsWidth);
        dest.writeFloat(this.boundsHeight);
        dest.writeFloatArray(this.rotatedPoints);
        dest.writeFloatArray(this.anchorPoint);
        dest.writeFloatArray(this.cornerBuffer);
        dest.writeFloatArray(this.mappedAnchor);
        dest.writeFloat(this.alpha);
        dest.writeFloat(this.scaleX);
        dest.writeFloat(this.scaleY);
        dest.writeFloat(this.skewX);
        dest.writeFloat(this.skewY);
        dest.writeFloat(this.pivotX);
        dest.writeFloat(this.pivotY);
        dest.writeFloat(this.translateX);
        dest.writeFloat(this.translateY);
        dest.writeFloat(this.scale);
        dest.writeByte(this.flipHorizontal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flipVertical ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeFloatArray(this.vertexCoords);
        dest.writeFloatArray(this.vertexMatrix);
        dest.writeFloatArray(this.texMatrix);
        dest.writeFloatArray(this.extraMatrix);
    }

    public AreaF(Parcel in) {
        // The arrays are replaced by new ones from the parcel, so their lengths are whatever was
        // written. The bounds are restored as stored rather than recomputed, and rotateMatrix
        // stays a fresh matrix from its field initializer.
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.rotation = in.readFloat();
        this.left = in.readFloat();
        this.top = in.readFloat();
        this.boundsWidth = in.readFloat();
        this.boundsHeight = in.readFloat();
        this.rotatedPoints = in.createFloatArray();
        this.anchorPoint = in.createFloatArray();
        this.cornerBuffer = in.createFloatArray();
        this.mappedAnchor = in.createFloatArray();
        this.alpha = in.readFloat();
        this.scaleX = in.readFloat();
        this.scaleY = in.readFloat();
        this.skewX = in.readFloat();
        this.skewY = in.readFloat();
        this.pivotX = in.readFloat();
        this.pivotY = in.readFloat();
        this.translateX = in.readFloat();
        this.translateY = in.readFloat();
        this.scale = in.readFloat();
        this.flipHorizontal = in.readByte() != 0;
        this.flipVertical = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.vertexCoords = in.createFloatArray();
        this.vertexMatrix = in.createFloatArray();
        this.texMatrix = in.createFloatArray();
        this.extraMatrix = in.createFloatArray();
    }

    public static final Parcelable.Creator<AreaF> CREATOR = new ParcelCreators(17);

    /**
     * A source that is null, or whose length differs from the target array's current length,
     * leaves that target untouched. MultiHolder data is cast to float[], so any other type throws
     * ClassCastException. Copies go into the existing arrays, so other references to those arrays
     * see the new values.
     */
    public void setMatrices(
            float[] vertexCoords,
            float[] vertexMatrix,
            MultiHolder texMatrix,
            MultiHolder extraMatrix
    ) {
        if (vertexCoords != null && vertexCoords.length == this.vertexCoords.length) {
            System.arraycopy(vertexCoords, 0, this.vertexCoords, 0, 8);
        }

        if (vertexMatrix != null && vertexMatrix.length == this.vertexMatrix.length) {
            System.arraycopy(vertexMatrix, 0, this.vertexMatrix, 0, 16);
        }

        float[] texMatrixData;
        if (texMatrix != null && (texMatrixData = (float[]) texMatrix.getData()) != null && texMatrixData.length == this.texMatrix.length) {
            System.arraycopy(texMatrixData, 0, this.texMatrix, 0, 16);
        }

        float[] extraMatrixData;
        if (extraMatrix != null && (extraMatrixData = (float[]) extraMatrix.getData()) != null && extraMatrixData.length == this.extraMatrix.length) {
            System.arraycopy(extraMatrixData, 0, this.extraMatrix, 0, 16);
        }
    }

}
