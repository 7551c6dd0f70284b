/*
 * Keeps a grid of equal-width thumbnail slots over an aligned time window, fills the slots from
 * caches or extractors, and hands the filled frames to the client's manager. updateRange is the
 * entry point. It rounds the requested gap to 1000 times a power of two and aligns the window to
 * it. It keeps the slots that still fit the new grid, then reuseExtractAndNotify picks an
 * extractor, runs key-frame and accurate extraction, and collects the results. Slots live in
 * alignThumbs, alignThumbCnt counts the ones holding a bitmap entry, and thumbsByTime holds frames
 * keyed by time. Every frame handed out is retained first and released again if posting fails.
 */
package app.callback2;

import android.util.Log;

import androidx.core.util.Supplier;

import app.bitmapcache.ThumbBmCache;
import app.bitmapcache.ThumbBmEntry;
import app.framecache.ThumbCache;
import app.thumb.ThumbExtractor;
import com.prilaren.camcorder.camerakit.videocapture.TaskRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public final class AlignThumbRange {
    public final ThumbClient client;
    public final ExtractCallback brakeCallback = new ExtractCallback(this);
    /**
     * alignStart and alignEnd bound the slot window and are multiples of alignGap once updateRange
     * has run; slot i starts at alignStart + i * alignGap.
     */
    public long alignStart, alignEnd, alignGap;
    /**
     * One slot per alignGap step across [alignStart, alignEnd); a slot counts as filled when
     * hasEntry is true.
     */
    public final LinkedList<ThumbnailFrame> alignThumbs;
    /**
     * Number of slots holding a bitmap entry; fillFromPool raises it and the release paths lower
     * it, and updateRange compares it with the slot count to detect a fully filled grid.
     */
    public int alignThumbCnt;
    public final KeyFrameCallback extractOptions;
    /**
     * Set by collectThumbs and cleared by reuseExtractAndNotify when the gap is at least the
     * extractor's frame interval; it decides whether a later accurate pass collects slots directly
     * instead of extracting key frames again.
     */
    public boolean collecting;
    /**
     * Frames keyed by Long time; collectFromMap reads it, reuseExtractAndNotify measures its
     * spacing, and releaseAll and updateRange release the entries that leave it.
     */
    public final TreeMap thumbsByTime;

    {
        alignStart = 0;
        alignEnd = 0;
        long l = 1000;
        // With these constants ag is 1000; the loop runs nine times, leaving ag at 1 and shift at
        // 9.
        long ag = TimeUnit.SECONDS.toMicros(1) / l;
        if (ag >= 1) {
            // next power of two above the highest one bit, in milliseconds
            int shift = 0;
            while (ag != 1) {
                ag >>= 1;
                shift++;
            }
            // The shift amount is shift + 1, since + binds tighter than <<, so ag becomes 1024 and
            // alignGap starts at 1,024,000.
            l = l * (ag << shift + 1);
        }
        alignGap = l;
        alignThumbs = new LinkedList<>();
        alignThumbCnt = 0;
        thumbsByTime = new TreeMap();
        extractOptions = new KeyFrameCallback(this);
    }

    public AlignThumbRange(ThumbClient client) {
        this.client = client;
    }

    /**
     * Drops one reference for each frame that has an entry; used to undo the retains when a batch
     * could not be posted.
     */
    public static void releaseThumbs(List list) {
        ThumbBmEntry entry;
        for (Object o : list) {
            ThumbnailFrame f = (ThumbnailFrame) o;
            entry = f.entry;
            if (entry != null) {
                entry.release();
            }
        }
    }

    /**
     * Posts six CleanupStep runnables tagged 0 through 5, in that order, through MediaHelpers.
     */
    public void postCleanup() {
        com.bumptech.glide.MediaHelpers.post(null, new CleanupStep(this, 0));
        com.bumptech.glide.MediaHelpers.post(null, new CleanupStep(this, 1));
        com.bumptech.glide.MediaHelpers.post(null, new CleanupStep(this, 2));
        com.bumptech.glide.MediaHelpers.post(null, new CleanupStep(this, 3));
        com.bumptech.glide.MediaHelpers.post(null, new CleanupStep(this, 4));
        com.bumptech.glide.MediaHelpers.post(null, new CleanupStep(this, 5));
    }

    /**
     * Extracts in one pass over the span from the first listed frame's start to the last one's
     * end, stepping by alignGap and passing brakeCallback; the list is expected in slot order, as
     * fillFromPool builds it.
     */
    public void extractAccurate(ThumbExtractor extractor, ArrayList list) {
        System.currentTimeMillis();
        if (list.isEmpty()) {
            postCleanup();
            return;
        }

        ThumbnailFrame df = (ThumbnailFrame) list.get(0);
        ThumbnailFrame dl = (ThumbnailFrame) list.get(list.size() - 1);

        long extractStart = df.start;
        long extractEnd = dl.start + dl.duration;

        // The span must be a whole number of slots: slots at 0, 1,024,000 and 2,048,000 give
        // 3,072,000, exactly 3 × alignGap, while any remainder throws.
        if (!(((extractEnd - extractStart) % alignGap == 0))) {
            throw new RuntimeException("");
        }

        LinkedList outList = new LinkedList();

        System.currentTimeMillis();
        extractor.extractFrames(outList, extractStart, extractEnd, alignGap, brakeCallback);

        postCleanup();

        // Checked after extraction so a cancel requested meanwhile ends the task with
        // ThumbException before any collection.
        client.throwIfCancelled("brake while extracting accurate thumb.");
    }

    /**
     * Key-frame extraction between start and end at thumbArea steps; countThumb is copied into the
     * shared KeyFrameCallback's keyOnly flag just before the call, which relies on ThumbTask
     * holding this object's lock so that calls never overlap.
     */
    public void extractKey(ThumbExtractor extractor, long start, long end, long thumbArea, boolean countThumb) {
        System.currentTimeMillis();

        LinkedList outList = new LinkedList();

        System.currentTimeMillis();
        KeyFrameCallback callback = extractOptions;
        callback.keyOnly = countThumb;
        extractor.extractKeyFrames(outList, start, end, thumbArea, callback);

        client.throwIfCancelled("brake while extracting key thumb.");

        outList.size();

    }

    /**
     * Main extraction pass after updateRange has fixed the slot grid; rangeChanged forces a
     * key-frame pass first. When gap is at least the extractor's frame interval only key frames
     * are used; otherwise the cache pool and accurate extraction fill the remaining slots, and the
     * filled slots are collected with the completion check on.
     */
    public void reuseExtractAndNotify(long rangeStart, long rangeEnd, long thumbArea, long gap, boolean rangeChanged) {

        System.currentTimeMillis();

        ThumbExtractor extractor = null;
        try {
            // first extractor that initializes successfully; otherwise null
            for (Object o : client.extractors) {
                ThumbExtractor candidate = (ThumbExtractor) ((Supplier) o).get();
                if (candidate.init(client.thumbArea)) {
                    extractor = candidate;
                    break;
                }
            }
            // No extractor initialized: the method returns without postCleanup, and the finally
            // block has nothing to release.
            if (extractor == null) {
                Log.e(client.logTag, "doReuseExtractAndNotify: all thumbExtractor init failed.");
                return;
            }

            boolean extractKeyThumb = false;
            if (rangeChanged) {
                // keyOnly is true here and false in the other key passes below.
                extractKey(extractor, rangeStart, rangeEnd, thumbArea, true);
                collectFromMap(rangeStart, rangeEnd, thumbArea);
                extractKeyThumb = true;
            }

            long frameInterval = extractor.getFrameInterval();
            // Example: with a frame interval of 40,000, a gap of 30,000 needs the accurate step,
            // while a gap of 40,000 or more does not.
            boolean needAccurateStep = !(gap >= frameInterval);
            if (!needAccurateStep) {
                collecting = false;
                if (!extractKeyThumb) {
                    extractKey(extractor, rangeStart, rangeEnd, gap, false);
                    collectFromMap(rangeStart, rangeEnd, thumbArea);
                }
            } else {
                if (!extractKeyThumb) {
                    // Stays Long.MAX_VALUE for an empty map, so an empty map triggers a key pass
                    // unless collecting is set.
                    long averageCacheGap = Long.MAX_VALUE;
                    TreeMap tm = thumbsByTime;
                    if (!tm.isEmpty()) {
                        long f = (Long) tm.firstKey();
                        long l = (Long) tm.lastKey();
                        // Average spacing of cached frames, counting one frame interval past the
                        // last key: keys 0, 40,000 and 80,000 with interval 40,000 give 120,000 /
                        // 3 = 40,000, which is not above the interval, so no new key pass runs.
                        averageCacheGap = (long) ((1d * ((l + frameInterval) - f)) / tm.size());
                    }
                    if (!collecting && averageCacheGap > frameInterval) {
                        extractKey(extractor, rangeStart, rangeEnd, gap, false);
                        collectFromMap(rangeStart, rangeEnd, thumbArea);
                    } else if (collecting) {
                        collectThumbs(rangeStart, rangeEnd, thumbArea, false);
                    }
                }
                // Slots still empty after the cache lookup go to accurate extraction, and then
                // every filled slot is collected.
                ArrayList list = fillFromPool();
                extractAccurate(extractor, list);
                collectThumbs(rangeStart, rangeEnd, thumbArea, true);
            }
        } finally {
            // Released in finally so that a ThumbException or other failure during extraction
            // still frees the extractor; postCleanup below runs only on a normal return.
            if (extractor != null) {
                extractor.release();
            }
        }
        postCleanup();
    }

    /**
     * Rebuilds the slot list as empty slots for the current alignStart, alignEnd and alignGap,
     * after releasing every held entry and clearing the time map.
     */
    public void resetAlignThumbs() {
        System.currentTimeMillis();
        releaseAll();
        com.bumptech.glide.MediaHelpers.post(null, new CleanupStep(this, 6));
        LinkedList l = alignThumbs;
        l.clear();
        thumbsByTime.clear();

        int capacity;
        long aligned;
        long l1 = alignStart;
        if (alignEnd != l1) {
            aligned = l1 / alignGap * alignGap;
            // Slot count is the window length divided by alignGap, rounded up: alignStart 0,
            // alignEnd 3,072,000 and gap 1,024,000 give 3 slots starting at 0, 1,024,000 and
            // 2,048,000. An empty window gives none.
            l1 = (long) Math.ceil(((alignEnd - aligned) * 1d) / alignGap);
            capacity = (int) l1;//ceil
        } else {
            capacity = 0;
        }

        for (int i = 0; i < capacity; i++) {
            l.add(new ThumbnailFrame(
                    (i * alignGap + alignStart),
                    alignGap));
        }
    }

    /**
     * Gathers filled slots covering [startTime, endTime) in steps of gap and posts them through
     * ReshapeManager. An empty slot is replaced by the next filled one, and the walk stops at the
     * first point with no filled slot at or after it.
     */
    public void collectThumbs(long startTime, long endTime, long gap, boolean checkGeneratingComplete) {
        collecting = true;

        System.currentTimeMillis();

        ThumbClient client = this.client;

        // Either nothing is filled yet or the range is empty, so only a log line is written;
        // collecting stays set.
        if (endTime <= startTime || alignThumbCnt == 0) {
            Log.e(client.logTag, "s:" + startTime + " e:" + endTime + " alignThumbCnt->" + alignThumbCnt);
            return;
        }

        ArrayList list = new ArrayList();
        // The range is rounded outward to gap multiples: 2,500,000 to 4,100,000 with gap 1,000,000
        // becomes 2,000,000 to 5,000,000.
        long start = ((startTime / gap) * gap);
        long end = client.alignUp(endTime, gap);
        long cur = start;
        while (cur < end) {
            ThumbnailFrame frame = null;
            if (cur < alignEnd) {
                List thisCacheList = alignThumbs;
                int listSize = thisCacheList.size();
                long curOrAlignStart = cur >= alignStart ? cur : alignStart;
                // alignUp rounds to the next slot boundary, so with alignStart 0 and alignGap
                // 1,024,000 a cur of 500,000 maps to slot 1, while 0 maps to slot 0.
                int index = (int) ((client.alignUp(curOrAlignStart, alignGap) - alignStart) / alignGap);
                if (index < listSize) {
                    int i = index;
                    frame = (ThumbnailFrame) thisCacheList.get(i);
                    while (!frame.hasEntry()) {
                        client.throwIfCancelled("brake while collecting thumb 1.");
                        i += 1;
                        if (i < listSize) {
                            frame = (ThumbnailFrame) thisCacheList.get(i);
                        } else {
                            frame = null;
                            break;
                        }
                    }
                }

            }

            if (frame == null) {
                break;
            }

            list.add(frame);

            // Advancing to at least the chosen frame's end keeps one frame from being added twice
            // when gap is smaller than the slot width, and moves past any empty slots that were
            // skipped.
            cur = Math.max(cur + gap, frame.start + frame.duration);
        }

        com.bumptech.glide.MediaHelpers.post(null, new ScaleMode(this, list));

        // Each entry is retained before posting so it stays valid for the receiving task; the
        // retains are undone below if the manager refuses the task.
        for (Object o : list) {
            ((ThumbnailFrame) o).entry.retain();
        }

        Runnable mt = new ReshapeManager(this, checkGeneratingComplete, list);
        if (!client.manager.postTask(mt)) {
            //任务死了,自己drop entry
            releaseThumbs(list);
        }
    }

    /**
     * Picks frames from thumbsByTime for the range. At each gap step it takes the first frame at
     * or after the current time; once no later key exists, it takes the last frame before that
     * time and stops. Example: keys 0, 900,000 and 3,000,000, gap 1,000,000 and endTime 2,500,000
     * give the frames at 0 and 3,000,000.
     */
    public void collectFromMap(long startTime, long endTime, long gap) {
        ArrayList list = new ArrayList();
        TreeMap tm = thumbsByTime;
        if (!tm.isEmpty()) {
            long start = ((startTime / gap) * gap);
            long cur = start;
            while (cur < endTime) {
                Map.Entry entry = tm.ceilingEntry(cur);
                if (entry != null) {
                    ThumbnailFrame fr = (ThumbnailFrame) entry.getValue();
                    list.add(fr);
                    // Moving past the found key makes the next ceiling lookup return a later
                    // frame, so this branch never adds a frame twice.
                    cur = Math.max(cur + gap, (Long) entry.getKey() + 1);
                } else {
                    entry = tm.floorEntry(cur);
                    if (entry != null) {
                        // The floor frame is skipped if it is the one just added.
                        if (list.isEmpty() || list.get(list.size() - 1) != entry.getValue()) {
                            list.add((ThumbnailFrame) entry.getValue());
                        }
                        break;
                    } else {
                        // Unreachable while the map is non-empty, since a missing ceiling implies
                        // that a floor exists.
                        throw new IllegalStateException("should not reach here!");
                    }
                }
            }
        }

        for (Object o : list) {
            ((ThumbnailFrame) o).entry.retain();
        }

        // Posted with the same retain-then-release-on-failure rule as collectThumbs.
        Runnable mt = new TaskRunnable(17, this, list);
        if (!client.manager.postTask(mt)) {
            //任务死了,自己drop entry
            releaseThumbs(list);
        }
    }

    /**
     * Fills empty slots from the manager's caches. The key pool maps (path, slot start) to a frame
     * time, and the bitmap cache maps (thumbArea, that time, path) to an entry. Returns the slots
     * still empty, in slot order; each hit raises alignThumbCnt.
     */
    public ArrayList fillFromPool() {
        System.currentTimeMillis();
        ThumbManager manager = this.client.manager;
        ThumbCache keyPool = manager.keyPool;
        ThumbBmCache cache = manager.thumbCache;

        ArrayList list = new ArrayList();
        for (ThumbnailFrame frame : alignThumbs) {
            if (!frame.hasEntry()) {
                Object path = client.path;

                long t;

                // The lookup key is a pooled object borrowed from firstBucket and returned right
                // after the lookup, so the whole lookup stays under the pool's lock.
                synchronized (keyPool) {
                    PortraitAnimListener key = (PortraitAnimListener) keyPool.firstBucket.acquire();
                    key.path = path;
                    key.time = frame.start;

                    CacheInitializer entry = (CacheInitializer) keyPool.memoryCache.get(key);
                    keyPool.firstBucket.release(key);
                    // Long.MIN_VALUE marks a miss in the key pool.
                    t = (entry == null) ? Long.MIN_VALUE : entry.value;
                }

                if (t != Long.MIN_VALUE) {
                    ThumbBmEntry entry = cache.get(client.thumbArea, t, client.path);
                    if (entry != null) {
                        Object extra = entry.extra;
                        if (extra instanceof Float) {
                            ((Float) extra).floatValue();
                        }
                        frame.entry = entry;
                        frame.frameTime = t;

                        alignThumbCnt++;
                        // continue skips the cancellation check below on a cache hit.
                        continue;
                    }
                }

                list.add(frame);
            }

            // Reached for slots that were already filled and for slots queued for extraction.
            client.throwIfCancelled("brake while get thumb from pool.");
        }

        return list;
    }

    /**
     * Releases every entry held by slots and by the time map, resets the count and empties the
     * map; the slot objects stay in the list.
     */
    public synchronized void releaseAll() {
        Iterator it = alignThumbs.iterator();
        for (; it.hasNext(); ) {
            ThumbnailFrame frame = (ThumbnailFrame) it.next();
            if (frame.hasEntry()) {
                frame.entry.release();
            }
        }
        alignThumbCnt = 0;

        Iterator<Map.Entry> itm = thumbsByTime.entrySet().iterator();
        while (itm.hasNext()) {
            Map.Entry vf = itm.next();
            ThumbnailFrame fr = (ThumbnailFrame) vf.getValue();
            fr.entry.release();
        }
        thumbsByTime.clear();
    }

    /**
     * Maps the request to a power-of-two slot width and an aligned window, then keeps, drops or
     * rebuilds slots and runs an extraction pass. If the window does not overlap the old one, or
     * no slot survives, the grid is rebuilt from scratch. Otherwise slots outside the new window
     * or off the new grid are removed, and the gaps are filled with new empty slots.
     */
    public synchronized void updateRange(long rangeStart, long rangeEnd, long thumbArea, long gap) {
        if (!(rangeStart >= 0 && rangeEnd >= rangeStart && thumbArea > 0 && gap > 0)) {
            throw new IllegalArgumentException(rangeStart + " " + rangeEnd + " " + thumbArea + " " + gap);
        }

        System.currentTimeMillis();

        long oldAlignStart = alignStart, oldAlignEnd = alignEnd, oldAlignGap = alignGap;
        long newAlignStart;
        long newAlignEnd;

        long newAlignGap;
        {
            // highest one bit of the gap in seconds, in milliseconds
            long l = 1000;
            // Example: gap 3,500,000 gives 3,500 units, whose highest one bit is 2,048, so
            // newAlignGap is 2,048,000; a gap under 1000 leaves it at 1000.
            long units = gap / l;
            newAlignGap = l;
            if (units >= 1) {
                int shift = 0;
                while (units != 1) {
                    units >>= 1;
                    shift++;
                }
                newAlignGap = l * (units << shift);
            }
        }
        newAlignStart = (rangeStart / newAlignGap) * newAlignGap;
        // Example: rangeStart 5,000,000 and rangeEnd 9,000,000 with width 2,048,000 give a window
        // from 4,096,000 to 10,240,000.
        newAlignEnd = client.alignUp(rangeEnd, newAlignGap);

        // The grid is unchanged and every slot is filled, so there is nothing to extract; the
        // slots are only collected.
        if (oldAlignStart == newAlignStart && oldAlignEnd == newAlignEnd && oldAlignGap == newAlignGap && alignThumbs.size() == alignThumbCnt) {
            //正常的提交,无gap和range的变化.alignStart没变,gap没变->thumb没变

            postCleanup();
            collectThumbs(rangeStart, rangeEnd, thumbArea, true);
            return;
        }

        alignThumbs.size();

        // The new window does not overlap the old one, so no slot can be kept.
        boolean reset = newAlignStart >= alignEnd || newAlignEnd <= alignStart;
        if (reset) {
            alignStart = newAlignStart;
            alignEnd = newAlignEnd;
            alignGap = newAlignGap;
            resetAlignThumbs();

            reuseExtractAndNotify(rangeStart, rangeEnd, thumbArea, gap, true);
        } else {

            TreeMap tm = thumbsByTime;
            Iterator<Map.Entry> itm = tm.entrySet().iterator();
            while (itm.hasNext()) {
                Map.Entry vf = itm.next();
                ThumbnailFrame fr = (ThumbnailFrame) vf.getValue();
                // Compared against the new range; the fields are updated further down.
                if (fr.frameTime < newAlignStart || fr.frameTime > newAlignEnd) {
                    fr.entry.release();
                    itm.remove();
                }
            }

            // Head slots before the new start, bounded by the old end, are set to null rather than
            // removed, so offsets computed from the old alignStart stay valid during the loop;
            // AlignRangeTask is posted with tag 0 for this part.
            long removeOld = oldAlignStart, removeOldEnd = Math.min(newAlignStart, oldAlignEnd);
            if (removeOld < removeOldEnd) {
                long croldGap = oldAlignGap, newAlignGap_ = newAlignGap, remove_ = removeOld, endTime = removeOldEnd;
                com.bumptech.glide.MediaHelpers.post(null, new AlignRangeTask(endTime, remove_, croldGap, newAlignGap_, 0));
                for (; removeOld < removeOldEnd; ) {
                    long aligned = (removeOld / oldAlignGap) * oldAlignGap;
                    long offset = (aligned - alignStart) / oldAlignGap;
                    ThumbnailFrame fr = alignThumbs.set((int) offset, null);
                    if (fr.hasEntry()) {
                        fr.entry.release();
                        alignThumbCnt--;
                    }

                    removeOld += oldAlignGap;
                }
            }

            // Tail slots from the new end up to the old end are nulled the same way, walking
            // backward from the last one, with tag 1.
            long removeOldStart = newAlignEnd;
            removeOld = removeOldStart;
            removeOldEnd = oldAlignEnd;
            if (removeOld < removeOldEnd) {
                long croldGap = oldAlignGap, newAlignGap_ = newAlignGap, remove_ = removeOld, endTime = removeOldEnd;
                com.bumptech.glide.MediaHelpers.post(null, new AlignRangeTask(endTime, remove_, croldGap, newAlignGap_, 1));
                for (long i = removeOldEnd - oldAlignGap; i >= removeOldStart; i -= oldAlignGap) {
                    long aligned = (i / oldAlignGap) * oldAlignGap;
                    long offset = (aligned - alignStart) / oldAlignGap;
                    ThumbnailFrame frame = alignThumbs.set((int) offset, null);
                    if (frame.entry != null) {
                        frame.entry.release();
                        alignThumbCnt--;
                    }
                }
            }

            //gap变化后,移除未按新gap对齐的帧
            if (oldAlignGap != newAlignGap) {
                // Example: going from width 1,024,000 to 2,048,000 drops the slot at 1,024,000 and
                // keeps the one at 2,048,000; when the width shrinks, the old starts stay
                // multiples of it and all survive.
                int size = alignThumbs.size();
                for (int i = 0; i < size; i++) {
                    ThumbnailFrame fr = alignThumbs.get(i);
                    if (fr != null) {
                        boolean frSetEmpty = (fr.start % newAlignGap != 0);
                        if (frSetEmpty) {
                            alignThumbs.set(i, null);

                            if (fr.hasEntry()) {
                                fr.entry.release();
                                alignThumbCnt--;
                            }
                        }
                    }
                }
            }
            //移除老的
            {
                // All nulled slots are removed in one pass, after which list positions no longer
                // follow the old grid.
                Iterator iterator = alignThumbs.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        iterator.remove();
                    }
                }
            }

            {
                // Every slot was dropped, so this falls back to a full rebuild, as in the
                // no-overlap case.
                if (alignThumbs.isEmpty()) {
                    alignStart = newAlignStart;
                    alignEnd = newAlignEnd;
                    alignGap = newAlignGap;
                    resetAlignThumbs();

                    reuseExtractAndNotify(rangeStart, rangeEnd, thumbArea, gap, true);
                    return;
                }

                int idx = 0;
                ThumbnailFrame dummy = alignThumbs.get(0);
                // Merges the surviving slots into the new grid from newAlignStart. New empty slots
                // are inserted wherever ti lies before the next survivor, each survivor gets the
                // new width, and slots are appended after the last survivor up to newAlignEnd.
                // Example: survivors at 0 and 2,048,000 with a new width of 1,024,000 get a slot
                // inserted at 1,024,000 between them.
                for (long ti = newAlignStart; ti < newAlignEnd; ) {
                    if (ti < dummy.start) {//补到newAlignStart与alignThumbs.get(0)的开始时间相等.
                        alignThumbs.add(idx, new ThumbnailFrame(ti, newAlignGap));
                        ti += newAlignGap;
                        idx++;
                    } else {
                        dummy.duration = newAlignGap;
                        ti += newAlignGap;
                        idx++;

                        if (idx < alignThumbs.size()) {
                            dummy = alignThumbs.get(idx);
                        } else {
                            for (; ti < newAlignEnd; ti += newAlignGap) {
                                alignThumbs.add(alignThumbs.size(), new ThumbnailFrame(ti, newAlignGap));
                            }
                            break;
                        }
                    }
                }

                {
                    // The fields are set only now because the removal loops above compute offsets
                    // from the old alignStart.
                    alignStart = newAlignStart;
                    alignEnd = newAlignEnd;
                    alignGap = newAlignGap;

                    // rangeChanged is false, so a key-frame pass runs only under the rules in
                    // reuseExtractAndNotify.
                    reuseExtractAndNotify(rangeStart, rangeEnd, thumbArea, gap, false);
                    return;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "AlignThumbRange{" +
                "alignStart=" + alignStart +
                ", alignEnd=" + alignEnd +
                ", alignGap=" + alignGap +
                ", alignThumbs=" + alignThumbs +
                ", alignThumbCnt=" + alignThumbCnt +
                '}';
    }
}
