package app.thumb;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.prilaren.utils.AppUtils;
import com.prilaren.camcorder.project.frag.AnalyticsEvent;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import app.asset.AssetFileOpener;
import app.export.NamedThreadFactory;

/**
 * Process-wide store of key-frame times per MediaMetadata. Construction starts a single-thread
 * executor that runs an AnalyticsEvent built with this instance. OnlyKeyFrameExtractor.init adds
 * metadata to pendingQueue and waits on lock until that metadata appears in cache or failed.
 * getKeyFrameTimes probes a file with MediaExtractor and returns the distinct sync-sample times it
 * finds, ending with the track duration, or null on any failure.
 */
public final class FrameTimeCache {

    public static final FrameTimeCache instance = new FrameTimeCache();

    public final Object lock = new Object();

    /**
     * Maps MediaMetadata to its list of times. OnlyKeyFrameExtractor uses an entry directly when
     * it is already present, and clones it after waiting.
     */
    public final HashMap cache = new HashMap<>();
    public final LinkedBlockingQueue pendingQueue = new LinkedBlockingQueue<>();
    /**
     * Metadata found in failed makes OnlyKeyFrameExtractor.init return false without waiting.
     */
    public final List skipped = Collections.synchronizedList(new ArrayList<>());
    public final List failed = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean workerStarted = false;

    {
        ExecutorService executorService = Executors.newSingleThreadExecutor(new NamedThreadFactory(11));
        Runnable worker = new AnalyticsEvent(this, 14);

        executorService.execute(worker);
    }

    public ArrayList getKeyFrameTimes(MediaMetadata metadata) {
        if (TextUtils.isEmpty(metadata.filePath)) {
            return null;
        }
        // A hit returns the stored list itself, not a copy.
        if (cache.keySet().contains(metadata)) {
            return (ArrayList) cache.get(metadata);
        }

        MediaExtractor extractor = new MediaExtractor();
        try {
            if (metadata.fileFrom == 1) {
                try (AssetFileDescriptor assetFileDescriptor = AssetFileOpener.instance.openAssetFd(metadata.filePath)) {
                    extractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                }
            } else {
                if (AppUtils.isContentOrFileUri(metadata.filePath)) {
                    Uri uri = Uri.parse(metadata.filePath);
                    try (ParcelFileDescriptor fd = AppUtils.appContext.getContentResolver().openFileDescriptor(uri, "r")) {
                        if (fd == null) {
                            return null;
                        }
                        extractor.setDataSource(fd.getFileDescriptor());
                    }
                } else {
                    extractor.setDataSource(metadata.filePath);
                }
            }

            int selectIndex = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("video")) {
                    selectIndex = i;
                    break;
                }
            }

            if (selectIndex < 0) {
                throw new Exception("No track found for " + "video");
            }

            extractor.selectTrack(selectIndex);
            MediaFormat trackFormat = extractor.getTrackFormat(selectIndex);
            long duration = trackFormat.getLong(MediaFormat.KEY_DURATION);
            ArrayList<Long> ts = new ArrayList<>();
            // Probes every 500,000 microseconds: for a duration of 2,000,000 it seeks from 0,
            // 500,000, 1,000,000 and 1,500,000, keeping each distinct sync-sample time.
            for (long i = 0; i < duration; i += 500_000L) {
                extractor.seekTo(i, MediaExtractor.SEEK_TO_NEXT_SYNC);
                long f = extractor.getSampleTime();
                if (!ts.contains(f)) {
                    ts.add(f);
                }
            }

            // A probe past the last sync sample reads -1, and the contains check keeps it only
            // once. A trailing -1 is replaced by the duration; otherwise the duration is appended.
            // A zero duration leaves ts empty, so ts.get throws and the catch returns null.
            if (ts.get(ts.size() - 1) < 0L) {
                ts.set(ts.size() - 1, duration);
            } else {
                ts.add(duration);
            }

            return ts;
        } catch (Exception e) {
            return null;
        } finally {
            extractor.release();
        }
    }
}
