// Stand-in for libpag (com.tencent.tav:libpag), whose native renderer cannot load on this host: a PAG
// file is only a path; nothing is decoded.
package org.libpag;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

public class PAGFile {

    public interface LoadListener {
        void onLoad(PAGFile file);
    }

    public final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    public static PAGFile Load(String path) {
        return path == null ? null : new PAGFile(path);
    }

    public static PAGFile Load(AssetManager manager, String path) {
        return Load("assets://" + path);
    }

    public static void LoadAsync(String path, LoadListener listener) {
        final PAGFile file = Load(path);
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoad(file));
    }

    /** Duration in microseconds; the stand-in has no frames. */
    public long duration() {
        return 0L;
    }
}
