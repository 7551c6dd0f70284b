/*
 * Holds the fixed geometry the filters draw with: a full-screen quad, texture coordinates for
 * upright, flipped and quarter-turned images, and 4x4 matrices built once at class load. Many
 * fields are aliases of one shared object, so moving a buffer's position or writing into a matrix
 * changes it for every name and every user. createProgram builds on loadShader, and the log
 * helpers all drain glGetError through checkGlError. The only mutable state is the cached
 * texture-size limit.
 */
package app.rotation;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers shared by the filters: quad coordinates, 4x4 matrices, float buffers, program
 * building and GL error checks.
 */
public final class BufferUtil {

    /** Full-frame quad in triangle-strip order: bottom-left, bottom-right, top-left, top-right. */
    public static final float[] VERTEX_COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /** Texture coordinates for the same corners, so (0, 0) lands on the bottom-left vertex. */
    public static final float[] TEXTURE_COORDS_ARRAY = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    /** The same corners with the image turned upside down. */
    public static final float[] FLIPPED_COORDS_ARRAY = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * The bottom-left vertex samples (1, 0) and top-left samples (0, 0), so texture u runs down
     * the quad and v runs across it: a quarter turn of the image.
     */
    public static final float[] ROTATE_90_COORDS_ARRAY = {1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    /**
     * The opposite quarter turn: bottom-left samples (0, 1) and bottom-right (0, 0), so u runs up
     * the quad and v runs from right to left.
     */
    public static final float[] ROTATE_270_COORDS_ARRAY = {0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};

    /**
     * Static fields initialize in textual order, so these must stay below the arrays they copy, or
     * createFloatBuffer would be handed null.
     */
    public static final FloatBuffer VERTEX_BUFFER = createFloatBuffer(VERTEX_COORDS);
    public static final FloatBuffer TEXTURE_BUFFER = createFloatBuffer(TEXTURE_COORDS_ARRAY);
    /**
     * These names and the two below are the one TEXTURE_BUFFER object, not copies, so they share
     * its position; coords2 is likewise FLIPPED_TEX_COORD_BUFFER.
     */
    public static final FloatBuffer TEX_COORD_BUFFER = TEXTURE_BUFFER;
    public static final FloatBuffer COORDS = TEXTURE_BUFFER;
    public static final FloatBuffer coords = TEXTURE_BUFFER;
    public static final FloatBuffer FLIPPED_TEX_COORD_BUFFER = createFloatBuffer(FLIPPED_COORDS_ARRAY);
    public static final FloatBuffer coords2 = FLIPPED_TEX_COORD_BUFFER;
    public static final FloatBuffer coordsRotate90 = createFloatBuffer(ROTATE_90_COORDS_ARRAY);
    public static final FloatBuffer coordsRotate270 = createFloatBuffer(ROTATE_270_COORDS_ARRAY);

    /**
     * One array behind all four names, and the same holds for the flip aliases below; writing into
     * any of them changes it everywhere.
     */
    public static final float[] IDENTITY_MATRIX = identity();
    public static final float[] identityMatrix = IDENTITY_MATRIX;
    public static final float[] DEFAULT_MATRIX = IDENTITY_MATRIX;
    public static final float[] TEXTURE_COORDS = IDENTITY_MATRIX;

    /** Mirrors y, which turns a GL (bottom-up) image into a top-down one and back. */
    public static final float[] VERTEX_V_FLIP_MATRIX = scale(1.0f, -1.0f);
    public static final float[] UPSIDE_MATRIX = VERTEX_V_FLIP_MATRIX;
    public static final float[] flipMatrix = VERTEX_V_FLIP_MATRIX;
    public static final float[] BUFFER_REVERSED = VERTEX_V_FLIP_MATRIX;

    /** Rotations about the z axis, for vertex positions in clip space. */
    public static final float[] ROTATE_90_MATRIX = rotate(90.0f, 0.0f);
    /**
     * Centre 0 is the clip-space origin, the middle of the quad, so these turn the quad in place.
     */
    public static final float[] ROTATE_180_MATRIX = rotate(180.0f, 0.0f);
    public static final float[] ROTATE_270_MATRIX = rotate(270.0f, 0.0f);

    /** Rotations of texture coordinates about the texture centre (0.5, 0.5). */
    public static final float[] TEXTURE_ROT_90_MATRIX = rotate(90.0f, 0.5f);
    /**
     * Centre 0.5 keeps the turned coordinates inside the 0 to 1 square; turned about the origin
     * they would leave it.
     */
    public static final float[] TEXTURE_ROT_180_MATRIX = rotate(180.0f, 0.5f);
    public static final float[] TEXTURE_ROT_270_MATRIX = rotate(270.0f, 0.5f);

    /**
     * Zero until a query returns a positive size.
     */
    private static int maxTextureSize = 0;

    private BufferUtil() {
    }

    private static float[] identity() {
        float[] m = new float[16];
        android.opengl.Matrix.setIdentityM(m, 0);
        return m;
    }

    private static float[] scale(float x, float y) {
        float[] m = identity();
        android.opengl.Matrix.scaleM(m, 0, x, y, 1.0f);
        return m;
    }

    /**
     * translateM and rotateM multiply on the right, so the matrix is T(c)·R·T(-c): a point is
     * moved by -centre, turned about z, then moved back. At 90 degrees about 0.5, (1, 0.5) becomes
     * (0.5, 0), then (0, 0.5), then (0.5, 1).
     */
    private static float[] rotate(float degrees, float centre) {
        float[] m = identity();
        android.opengl.Matrix.translateM(m, 0, centre, centre, 0.0f);
        android.opengl.Matrix.rotateM(m, 0, degrees, 0.0f, 0.0f, 1.0f);
        android.opengl.Matrix.translateM(m, 0, -centre, -centre, 0.0f);
        return m;
    }

    /** A direct buffer in native order holding a copy of the values, positioned at 0. */
    public static FloatBuffer createFloatBuffer(float[] values) {
        // Four bytes per float, direct and in native order, as the buffer form of
        // glVertexAttribPointer needs.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // put leaves the position at the end; resetting it lets a reader start at the first value.
        buffer.position(0);
        return buffer;
    }

    public static FloatBuffer toFloatBuffer(float[] values) {
        return createFloatBuffer(values);
    }

    /**
     * Returns the shader name, or 0 after logging and deleting a shader that failed to compile; GL
     * never uses 0 as a valid name.
     */
    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("BufferUtil", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Compiles and links the two sources. Returns 0 when either shader or the link fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Already attached and linked, the shaders are only flagged for deletion here and freed
        // with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e("BufferUtil", "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public static void checkGlError(String op) {
        int error;
        // glGetError hands back and clears one error flag per call, so the loop reads until
        // GL_NO_ERROR, logging each; nothing is thrown.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("BufferUtil", op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static void log(String op) {
        checkGlError(op);
    }

    public static void logCheckpoint(String op) {
        checkGlError(op);
    }

    /** A new bitmap with the rows in reverse order; the source is left as it is. */
    public static Bitmap flipVertically(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /** True when the current GL context can render into half-float textures. */
    public static boolean supportsHalfFloat() {
        // Needs a current context; a null string counts as no support.
        String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
        return extensions != null && (extensions.contains("GL_EXT_color_buffer_half_float")
                || extensions.contains("GL_EXT_color_buffer_float"));
    }

    /**
     * GL_MAX_TEXTURE_SIZE. Off the GL thread a small pbuffer context is made for the query. With
     * cached set, the first answer is reused.
     */
    public static int maxTextureSize(boolean cached) {
        // With cached false GL is asked again, and a positive answer still replaces the stored
        // value.
        if (cached && maxTextureSize > 0) {
            return maxTextureSize;
        }
        int[] size = new int[1];
        // A context already current on this thread is used as is.
        if (EGL14.eglGetCurrentContext() != null && !EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
        } else {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (display == null || !EGL14.eglInitialize(display, version, 0, version, 1)) {
                return 0;
            }
            int[] attributes = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                EGL14.eglTerminate(display);
                return 0;
            }
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            // A 1x1 pbuffer: the query needs a current surface but no pixels.
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
            }
            // Unbinds before destroying the surface and context, so nothing from the query stays
            // current on this thread.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
        }
        // A 0 from any failed step is returned but not cached, so the next call tries again.
        if (size[0] > 0) {
            maxTextureSize = size[0];
        }
        return size[0];
    }
}
