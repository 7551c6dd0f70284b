package a2;

import com.tencent.mmkv.MMKV;

/**
 * Loads MMKV's native library by name for the retry after the default load failed.
 */
public final class NativeLibLoader implements MMKV.LibLoader {

    @Override
    public final void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
