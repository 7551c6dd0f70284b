/*
 * Checks two thumbnail pieces under Robolectric. In the first test, the bitmap cache stores one
 * entry and is probed with keys that each differ from it in one part. In the second, the key-frame
 * extractor's init is run on a shadow video whose metadata was first marked as failed. The cache
 * is created fresh in its test, but the failed mark goes into a shared static instance.
 */
package app.bitmapcache;

import android.graphics.Bitmap;
import android.media.MediaFormat;

import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import app.thumb.FrameTimeCache;
import app.thumb.OnlyKeyFrameExtractor;
import media.MediaCategory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

/** Thumbnails: the cache finds entries by path, area and time stamp together; an extractor starts only when it can serve. */
@RunWith(RobolectricTestRunner.class)
public class ThumbBmCacheTest {
    /**
     * Builds keys field by field for put, while get takes the same three parts as separate
     * arguments in the order area, time stamp, path.
     */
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
        // put returns the entry it stored, and get must hand back that same instance, not just an
        // equal one.
        ThumbBmEntry entry = cache.put(key("/v.mp4", 100, 5L), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertSame(entry, cache.get(100, 5L, "/v.mp4"));
        // Each miss changes exactly one part of the stored key: time stamp 6 instead of 5, then
        // area 200 instead of 100, then path /w.mp4.
        assertNull(cache.get(100, 6L, "/v.mp4"));
        assertNull(cache.get(200, 5L, "/v.mp4"));
        assertNull(cache.get(100, 5L, "/w.mp4"));
        // A second put under an equal key must throw IllegalStateException rather than replace the
        // first entry.
        assertThrows(IllegalStateException.class,
                () -> cache.put(key("/v.mp4", 100, 5L), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }

    /** A video whose key-frame times could not be read gets no key-frame extractor, so the next one is tried. */
    @Test
    public void keyFrameExtractorWithoutTimesFailsInit() {
        // Gives the shadow extractor a 160 by 90 AVC track with no sample data at this path, so
        // there is a video to open.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/k.mp4"), MediaFormat.createVideoFormat("video/avc", 160, 90), new byte[0]);
        MediaMetadata metadata = new MediaMetadata(MediaCategory.VIDEO, "/k.mp4", "k");
        FrameTimeCache.instance.failed.add(metadata);
        // init is expected to return false only because of the failed mark made just above.
        assertFalse(new OnlyKeyFrameExtractor(metadata).init(14400));
    }
}
