package asset;

import app.bitmapcache.ThumbBmKey;
import app.callback2.CacheInitializer;
import app.callback2.PortraitAnimListener;

/**
 * Creates the pooled objects of a CacheBucket; kind selects the type: 0 thumb slot keys, 1 frame
 * time values, 3 thumb bitmap keys.
 */
public final class ObjectFactory {
    public final int kind;

    public ObjectFactory(int kind) {
        this.kind = kind;
    }

    public Object create() {
        switch (kind) {
            case 0:
                return new PortraitAnimListener();
            case 1:
                return new CacheInitializer();
            default:
                return new ThumbBmKey();
        }
    }
}
