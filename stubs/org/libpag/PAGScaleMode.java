// Stand-in for libpag (com.tencent.tav:libpag), whose native renderer cannot load on this host: scale modes.
package org.libpag;

public final class PAGScaleMode {
    public static final int None = 0;
    public static final int Stretch = 1;
    public static final int LetterBox = 2;
    public static final int Zoom = 3;

    private PAGScaleMode() {
    }
}
