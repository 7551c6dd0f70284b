package com.alibaba.android.mnnkit.entity.detect;

/** The faces found in one frame; stored in a frame's extras under "face_data". */
public final class PTFaceArr {
    public final int faceCount;
    public final PTFace[] faces;

    public PTFaceArr(int faceCount, PTFace[] faces) {
        this.faceCount = faceCount;
        this.faces = faces;
    }

    /** Copies the key points and box of face index into the given arrays, as far as they reach. */
    public void extractSingleFacePoints(int index, float[] points, float[] box) {
        PTFace face = faces[index];
        System.arraycopy(face.points, 0, points, 0, Math.min(face.points.length, points.length));
        System.arraycopy(face.box, 0, box, 0, Math.min(face.box.length, box.length));
    }
}
