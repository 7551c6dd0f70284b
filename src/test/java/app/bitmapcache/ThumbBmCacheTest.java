package app.bitmapcache;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

/** The thumbnail cache: entries are found by path, area and time stamp together. */
@RunWith(RobolectricTestRunner.class)
public class ThumbBmCacheTest {
    private static ThumbBmKey key(String path, int area, long pts) {
        ThumbBmKey key = new ThumbBmKey();
        key.path = path;
        key.area = area;
        key.pts = pts;
        return key;
    }

    @Test
    public void entryIsFoundOnlyUnderItsWholeKey() {
        ThumbBmCache cache = new ThumbBmCache();
        ThumbBmEntry entry = cache.put(key("/v.mp4", 100, 5L), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertSame(entry, cache.get(100, 5L, "/v.mp4"));
        assertNull(cache.get(100, 6L, "/v.mp4"));
        assertNull(cache.get(200, 5L, "/v.mp4"));
        assertNull(cache.get(100, 5L, "/w.mp4"));
        assertThrows(IllegalStateException.class,
                () -> cache.put(key("/v.mp4", 100, 5L), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }
}
