/*
 * Runnable that releases the given GlCore when run; every mode value leads to the same release
 * call, so the mode only labels the task.
 */
package app.asset;

import app.gl.core.GlCore;

public final class EglReleaseTask implements Runnable {
    public final int mode;

    public final GlCore eglCore;
    public EglReleaseTask(GlCore eglCore, int mode) {
        this.mode = mode;
        this.eglCore = eglCore;
    }@Override
    public void run() {
        switch (mode) {
            case 0: {
                this.eglCore.release();
                break;
            }
            default: {
                this.eglCore.release();
                break;
            }
        }
    }
}
