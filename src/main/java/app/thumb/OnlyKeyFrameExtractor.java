/*
 * Builds thumbnails only at key-frame times: the times come from FrameTimeCache, and frames are
 * read with MediaMetadataRetriever and scaled to a size derived from thumbArea. init may block
 * while the times are produced; it then derives interval and opens the retriever, whose non-null
 * value marks the instance as ready. Both extraction methods walk frameTimes with floorFrameTime
 * and nextFrameTime and stop at isAtLastFrame. They report new items as they are added, except for
 * the final tail of extractFrames, which goes out in one call.
 */
package app.thumb;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;

import com.prilaren.utils.AppUtils;
import com.prilaren.camcorder.helper.BitmapHelper;
import com.prilaren.camcorder.project.frag.AnalyticsEvent;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.Executors;

import app.asset.AssetFileOpener;
import app.callback2.ExtractCallback;
import app.callback2.KeyFrameCallback;
import app.export.NamedThreadFactory;
import media.MediaCategory;

public final class OnlyKeyFrameExtractor implements ThumbExtractor {
    public final MediaMetadata metadata;
    public MediaMetadataRetriever retriever;
    public long interval;
    public int width, height;
    /**
     * Searched with Collections.binarySearch, which needs the times in ascending order.
     */
    public ArrayList frameTimes;

    public OnlyKeyFrameExtractor(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public boolean init(int thumbArea) {
        // A live retriever means an earlier init succeeded, so the call returns true without doing
        // anything else.
        if (retriever != null) {
            return true;
        }

        // Solves w*h = thumbArea while keeping the video's aspect ratio. For 1920x1080 and
        // thumbArea 40,000, the ratio is about 1.778, h = sqrt(22,500) = 150, and w = round(266.7)
        // = 267.
        double ratio = metadata.width * 1d / metadata.height;
        float v = (float) Math.sqrt(thumbArea / ratio);
        int h = Math.round(v);
        int w = (int) Math.round(v * ratio);
        Size preferSize = new Size(w, h);
        width = preferSize.getWidth();
        height = preferSize.getHeight();

        //排队等待关键帧时间
        FrameTimeCache timeCache = FrameTimeCache.instance;
        ArrayList times;
        // An empty path or an earlier failure yields no times, which makes init return false
        // below.
        if (TextUtils.isEmpty(metadata.filePath) || timeCache.failed.contains(metadata)) {
            times = new ArrayList<>();
        } else if (timeCache.cache.containsKey(metadata)) {
            times = (ArrayList) timeCache.cache.get(metadata);
        } else {
            // Queues metadata only when it is in none of the four collections, and starts another
            // worker while workerStarted is false.
            if (!timeCache.pendingQueue.contains(metadata) && !timeCache.skipped.contains(metadata)
                    && !timeCache.failed.contains(metadata) && !timeCache.cache.containsKey(metadata)) {
                if (!timeCache.workerStarted) {
                    Executors.newSingleThreadExecutor(new NamedThreadFactory(11)).execute(new AnalyticsEvent(timeCache, 14));
                }
                timeCache.pendingQueue.add(metadata);
            }
            synchronized (timeCache.lock) {
                // Blocks the calling thread until the metadata shows up in cache or failed. The
                // 300 ms timed wait re-checks even without a notify, and after an interrupt the
                // stack trace is printed and waiting resumes.
                while (!timeCache.failed.contains(metadata) && !timeCache.cache.containsKey(metadata)) {
                    try {
                        timeCache.lock.wait(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!timeCache.failed.contains(metadata) && timeCache.cache.containsKey(metadata)) {
                    // Cloning gives this extractor a list object separate from the cache entry.
                    times = (ArrayList) ((ArrayList) timeCache.cache.get(metadata)).clone();
                } else {
                    times = new ArrayList<>();
                }
            }
        }
        frameTimes = times;
        // Without key-frame times there is nothing to serve, so init fails and the next extractor
        // is tried.
        if (times.isEmpty()) {
            return false;
        }

        MediaExtractor extractor = new MediaExtractor();
        try {
            try {
                if (metadata.fileFrom == 1) {
                    AssetFileDescriptor assetFileDescriptor =
                            AssetFileOpener.instance.openAssetFd(metadata.filePath);
                    try {
                        extractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    } finally {
                        assetFileDescriptor.close();
                    }
                } else if (metadata.fileFrom == 0) {
                    if (AppUtils.isContentOrFileUri(metadata.filePath)) {
                        Uri uri = Uri.parse(metadata.filePath);
                        ParcelFileDescriptor fd = AppUtils.appContext.getContentResolver().openFileDescriptor(uri, "r");
                        if (fd == null) {
                            // retriever is still null at this point, so release() has nothing to
                            // close.
                            release();
                            return false;
                        }
                        try {
                            extractor.setDataSource(fd.getFileDescriptor());
                        } finally {
                            fd.close();
                        }
                    } else {
                        extractor.setDataSource(metadata.filePath);
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                Log.e("OnlyKeyFrameVideoThumbE", "init: ", e);
                release();
                return false;
            }

            // Audio media selects the first audio track and all other media the first video track;
            // if no matching track exists, init fails.
            String prefix = metadata.mediaType == MediaCategory.AUDIO ? "audio" : "video";

            int selectIndex = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith(prefix)) {
                    selectIndex = i;
                    break;
                }
            }

            if (selectIndex < 0) {
                release();
                return false;
            }

            extractor.selectTrack(selectIndex);
            MediaFormat trackFormat = extractor.getTrackFormat(selectIndex);
            // Converts the declared I-frame interval from seconds to microseconds. Otherwise it
            // uses duration divided by the key-frame count, so a duration of 10,000,000 with 20
            // times gives 500,000.
            if (trackFormat.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL)) {
                interval = trackFormat.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL) * 1_000_000L;
            } else {
                interval = (long) (metadata.durationS * 1d / frameTimes.size());
            }
        } finally {
            extractor.release();
        }

        // retriever stays non-null only if opening succeeds, and that non-null value is what later
        // init calls check.
        retriever = new MediaMetadataRetriever();
        try {
            if (metadata.fileFrom == 1) {
                AssetFileDescriptor assetFileDescriptor =
                        AssetFileOpener.instance.openAssetFd(metadata.filePath);
                try {
                    retriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                } finally {
                    assetFileDescriptor.close();
                }
            } else if (AppUtils.isContentOrFileUri(metadata.filePath)) {
                Uri uri = Uri.parse(metadata.filePath);
                ParcelFileDescriptor fd = AppUtils.appContext.getContentResolver().openFileDescriptor(uri, "r");
                if (fd == null) {
                    retriever.release();
                    retriever = null;
                    return false;
                }
                try {
                    retriever.setDataSource(fd.getFileDescriptor());
                } finally {
                    fd.close();
                }
            } else {
                retriever.setDataSource(metadata.filePath);
            }
        } catch (Exception e) {
            Log.e("OnlyKeyFrameVideoThumbE", "init: ", e);
            try {
                retriever.release();
            } catch (IOException ex) {
                // A failure while releasing after a failed open is rethrown unchecked instead of
                // returning false.
                throw new RuntimeException(ex);
            }
            retriever = null;
            return false;
        }

        return true;
    }

    @Override
    public long getFrameInterval() {
        return interval;
    }

    @Override
    public void extractKeyFrames(LinkedList ret, long s, long e, long g, KeyFrameCallback callback) {
        // An empty range returns before any check, so a non-empty ret is not rejected here and the
        // callback is never called.
        if (s == e) {
            return;
        }

        if (!ret.isEmpty()) {
            throw new IllegalArgumentException("ret should be an empty list.");
        }
        if (s > e) {
            throw new IllegalArgumentException("s->" + s + " e->" + e + " no->1");
        }
        //计算出的下一个关键帧时间
        long pt = floorFrameTime(s);
        if (pt < s) {
            pt = nextFrameTime(pt);
        }
        long nft = nextFrameTime(pt);

        while (true) {
            if (callback != null && callback.isCancelled()) {
                break;
            }
            // g is unused: every key-frame time in [s, e) yields one item, and rate is always 0
            // here.
            if (pt < e) {
                if (callback != null && callback.shouldSkip(pt)) {
                    ret.add(new KeyItem(null, pt, 0f));
                } else {
                    Bitmap b = getFrameBitmap(pt);
                    ret.add(new KeyItem(b, pt, 0f));
                }

                // nextFrameTime clamps at the last time, so pt stops advancing there and
                // isAtLastFrame ends the loop.
                pt = nft;
                nft = nextFrameTime(nft);
            }

            if (callback != null) {
                if (pt >= e || isAtLastFrame(pt)) {
                    // When no key frame lay in range, one frame at pt is still decoded even though
                    // pt is at or past e. For s=1500 and e=1800 with the times above, that frame
                    // comes from 2000.
                    if (ret.size() == 0) {
                        Bitmap b = getFrameBitmap(pt);
                        KeyItem item = new KeyItem(b, pt, 0f);
                        ret.add(item);

                        callback.onSingleFrame(item);
                    } else {
                        int size = ret.size();
                        // size % 1 is always 0, so gapCount becomes 1 and the final report covers
                        // only the item just added. Earlier items were already reported one by one
                        // in the branch below.
                        int gapCount = size % 1;
                        if (gapCount == 0) {
                            gapCount = 1;
                        }
                        callback.onExtracted(ret, true, ret.size() - gapCount, gapCount);
                    }
                    break;
                } else {
                    if (ret.size() % 1 == 0) {
                        callback.onExtracted(ret, false, ret.size() - 1, 1);
                    }
                }
            }

            if (pt >= e || isAtLastFrame(pt)) {
                break;
            }
        }
    }

    @Override
    public void extractFrames(LinkedList ret, long s, long e, long g, ExtractCallback callback) {
        if (!ret.isEmpty()) {
            throw new IllegalArgumentException("ret should be an empty list.");
        }
        if (s >= e || g <= 0) {
            throw new IllegalArgumentException("s->" + s + " e->" + e + " g->" + g + " no->1");
        }
        //计算出的下一个关键帧时间
        long pt = (long) frameTimes.get(0);
        if (s >= pt) {
            pt = floorFrameTime(s);
            if (pt != s) {
                pt = nextFrameTime(pt);
            }
        }
        long nft = nextFrameTime(pt);

        // If no item holds the current bitmap b, b is recycled; skipped items carry null instead
        // of b.
        boolean ownWithFrame = false;
        while (true) {
            if (callback != null && callback.isCancelled()) {
                break;
            }
            if (s >= e) {
                break;
            }

            // A fresh scaled bitmap is decoded for each key frame visited and is shared by all
            // non-skipped samples up to pt.
            Bitmap b = getFrameBitmap(pt);
            // At the last time, every remaining sample takes this frame, and the whole tail is
            // reported in one call starting at the old ret size.
            if (isAtLastFrame(pt)) {
                //刷新整段数据
                int gapCount = ret.size();
                while (s < e) {
                    if (callback != null && callback.shouldSkip(s, pt)) {
                        ret.add(new AccurateItem(null, pt, s, 0));
                    } else {
                        ret.add(new AccurateItem(b, pt, s, 0));
                        ownWithFrame = true;
                    }
                    s += g;
                }
                if (callback != null) {
                    callback.onExtracted(gapCount, ret.size() - gapCount, ret);
                }
                if (ownWithFrame == false) {
                    BitmapHelper.recycleBitmap(b);
                }
                break;
            }

            while (true) {
                // Example with times 0, 1000, 2000, 3000 and g=400: pt=0 takes sample 0, pt=1000
                // takes 400 and 800, and pt=2000 takes 1200, 1600 and 2000. Sample 2400 and later
                // ones go to the last-frame branch.
                if ((callback != null && callback.isCancelled()) || s >= e || s > pt) {
                    break;
                }
                if (callback != null && callback.shouldSkip(s, pt)) {
                    ret.add(new AccurateItem(null, pt, s, 0));
                } else {
                    ret.add(new AccurateItem(b, pt, s, 0));
                    ownWithFrame = true;
                }

                s += g;
                if (callback != null) {
                    int ft, gapCount;
                    // The modulo-1 test always holds, so each item is reported alone as
                    // (ret.size()-1, 1) and the other branches never run.
                    if (ret.size() % 1 == 0) {
                        ft = ret.size() - 1;
                        gapCount = 1;
                    } else if (s >= e) {
                        gapCount = ret.size() % 1;
                        ft = ret.size() - gapCount;
                    } else {
                        continue;
                    }
                    callback.onExtracted(ft, gapCount, ret);
                }
            }

            if (ownWithFrame == false) {
                BitmapHelper.recycleBitmap(b);
            }

            if (s >= e) {
                break;
            }

            ownWithFrame = false;
            //下个start超过了nft
            //取下个pt和下下个nft
            while (true) {
                if (pt >= s) {
                    break;
                }
                if (isAtLastFrame(pt)) {
                    break;
                }
                pt = nft;
                nft = nextFrameTime(nft);
            }
        }
    }

    /**
     * Returns the largest time not above target, or the first time when target lies before all of
     * them. With 0, 1000, 2000 and target 1500, binarySearch gives -3, the insertion point is 2,
     * and index 1 yields 1000.
     */
    public long floorFrameTime(long target) {
        int idx = Collections.binarySearch(frameTimes, target);
        if (idx < 0) {
            idx = -idx - 1;
            idx = idx == 0 ? 0 : idx - 1;
        }

        return (long) frameTimes.get(idx);
    }

    /**
     * Returns the first time strictly after target, clamped to the last entry. With 0, 1000, 2000,
     * a target of 1000 or 1500 gives 2000, and a target of 2000 or 2500 also gives 2000.
     */
    public long nextFrameTime(long target) {
        int idx = Collections.binarySearch(frameTimes, target);
        if (idx < 0) {
            idx = Math.min(-idx - 1, frameTimes.size() - 1);
        } else {
            idx = Math.min(idx + 1, frameTimes.size() - 1);
        }

        return (long) frameTimes.get(idx);
    }

    /**
     * Snaps st down to a key-frame time, reads that frame and scales it to width by height without
     * filtering. The unscaled frame is recycled when scaling produced a new bitmap, and the caller
     * owns the result.
     */
    public Bitmap getFrameBitmap(long st) {
        st = floorFrameTime(st);
        Bitmap origin = retriever.getFrameAtTime(st);
        Bitmap s = Bitmap.createScaledBitmap(origin, width, height, false);
        if (s != origin) {
            BitmapHelper.recycleBitmap(origin);
        }
        return s;
    }

    /**
     * True at or past the final time, which is where nextFrameTime stops advancing.
     */
    public boolean isAtLastFrame(long frameTime) {
        return frameTime >= (long) (frameTimes.get(frameTimes.size() - 1));
    }

    @Override
    public void release() {
        // Release errors are ignored, and nulling retriever lets a later init open it again.
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException e) {
            }
            retriever = null;
        }
    }
}
