package egl;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The thread a preview draws on. Once abandoned, nothing more may be posted.
 */
public final class RenderThread {
    public HandlerThread thread;
    public Handler handler;
    public volatile boolean abandoned;
    /** The EGL core and surface made on this thread, if any; released when the thread ends. */
    public app.gl.core.GlCore eglHolder;
    public android.opengl.EGLSurface texture;

    public RenderThread(String name) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * False when the thread is gone or refuses the task.
     */
    public boolean post(Runnable task) {
        Handler h = handler;
        return h != null && h.post(task);
    }
}
