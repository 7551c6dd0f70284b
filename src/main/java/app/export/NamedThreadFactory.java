/*
 * Creates threads whose name depends on the kind chosen at construction. Kinds 0 to 10 map to
 * fixed names; only kind 6 and unknown kinds also install a ThreadExceptionHandler, with argument
 * 0 or 1 respectively.
 */
package app.export;

import app.asset.ThreadExceptionHandler;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    /**
     * Read in every newThread call; it never changes, so all threads from one factory share a
     * name.
     */
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(@androidx.annotation.NonNull Runnable r) {
        switch (kind) {
            // SerialFrameCache uses this kind for its decode executor.
            case 0: {
                Thread t = new Thread(r);
                t.setName("Serial Frames Decode");
                return t;
            }
            case 1: {
                Thread t = new Thread(r);
                t.setName("Export Event");
                return t;
            }
            case 2: {
                Thread t = new Thread(r);
                t.setName("Export Render");
                return t;
            }
            case 3: {
                Thread t = new Thread(r);
                t.setName("Export VEnc");
                return t;
            }
            case 4: {
                Thread t = new Thread(r);
                t.setName("Export AEnc");
                return t;
            }
            case 5: {
                Thread t = new Thread(r);
                t.setName("Export Mux");
                return t;
            }
            // MediaDecoder passes this kind when it starts KeyFrameTimesManager.
            case 6: {
                Thread t = new Thread(r);
                t.setName("VideoKeyFrameTimesManag");
                t.setUncaughtExceptionHandler(new ThreadExceptionHandler(0));
                return t;
            }
            case 7: {
                Thread t = new Thread(r);
                t.setName("Pre Event");
                return t;
            }
            case 8: {
                Thread t = new Thread(r);
                t.setName("Pre Audio");
                return t;
            }
            case 9: {
                Thread t = new Thread(r);
                t.setName("ThumbTask");
                return t;
            }
            case 10: {
                Thread t = new Thread(r);
                t.setName("releaseThumbManager");
                return t;
            }
            // Any kind other than 0 to 10 reuses kind 6's name but hands the handler 1 instead of
            // 0.
            default: {
                Thread t = new Thread(r);
                t.setName("VideoKeyFrameTimesManag");
                t.setUncaughtExceptionHandler(new ThreadExceptionHandler(1));
                return t;
            }
        }
    }
}
