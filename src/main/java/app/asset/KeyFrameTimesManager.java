package app.asset;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Finds the key (sync) frame times of videos, one at a time on its worker, and keeps them per
 * media. MediaDecoder queues a media in pending and waits on lock until it is cached or failed.
 */
public final class KeyFrameTimesManager implements Runnable {
    public static final KeyFrameTimesManager instance = new KeyFrameTimesManager();

    public final Object lock = new Object();
    public final LinkedList<MediaMetadata> pending = new LinkedList<>();
    public final HashSet<MediaMetadata> loading = new HashSet<>();
    public final HashSet<MediaMetadata> failed = new HashSet<>();
    public final HashMap<MediaMetadata, ArrayList<Long>> cachedTimes = new HashMap<>();
    public volatile boolean running;
    /** The same maps under the names the queued worker uses. */
    public final HashMap<MediaMetadata, ArrayList<Long>> cache = cachedTimes;
    public final HashSet<MediaMetadata> skipped = failed;
    /** Media waiting for the queued worker. */
    public final java.util.concurrent.LinkedBlockingQueue<MediaMetadata> queue = new java.util.concurrent.LinkedBlockingQueue<>();

    /** The key frame times of the media, or null when they can't be read. */
    public ArrayList<Long> getKeyFrameTimes(MediaMetadata metadata) {
        try {
            return readKeyFrameTimes(metadata.filePath);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void run() {
        running = true;
        try {
            while (true) {
                MediaMetadata metadata;
                synchronized (lock) {
                    metadata = pending.poll();
                    if (metadata == null) {
                        // A caller may queue its media just after starting this worker.
                        try {
                            lock.wait(300L);
                        } catch (InterruptedException e) {
                            return;
                        }
                        metadata = pending.poll();
                        if (metadata == null) {
                            return;
                        }
                    }
                    loading.add(metadata);
                }
                ArrayList<Long> times = null;
                try {
                    times = readKeyFrameTimes(metadata.filePath);
                } catch (Exception ignored) {
                }
                synchronized (lock) {
                    loading.remove(metadata);
                    if (times == null) {
                        failed.add(metadata);
                    } else {
                        cachedTimes.put(metadata, times);
                    }
                    lock.notifyAll();
                }
            }
        } finally {
            running = false;
        }
    }

    /** The times, in microseconds and in order, of the sync samples of the first video track. */
    public static ArrayList<Long> readKeyFrameTimes(String path) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) {
                return null;
            }
            extractor.selectTrack(track);
            ArrayList<Long> times = new ArrayList<>();
            do {
                long time = extractor.getSampleTime();
                if (time < 0) {
                    break;
                }
                if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                    times.add(time);
                }
            } while (extractor.advance());
            return times;
        } finally {
            extractor.release();
        }
    }
}
