/*
 * Finds the byte offset where an embedded video starts inside a live or motion photo, and splits
 * the file in two at that offset. getLiveOffset is the entry point: it checks a per-path cache,
 * otherwise tries a manufacturer-ordered list of offset functions and caches the first result
 * other than -1, or -1 itself. readLiveOffset, readTrailerOffset and findMicroVideoOffset each
 * scan one file layout, return -1 when it is absent, and share the indexOf byte search.
 * splitLivePhoto asks getLiveOffset for the offset, then copies the bytes before it to an image
 * file and the rest to a video file.
 */
package com.prilaren.camcorder.util.live;

import android.os.Build;
import android.os.Environment;

import app.refund.FileUtils;
import com.prilaren.camcorder.activity.NewAlbumActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class LivePhotoHelper {

    public static final LivePhotoHelper INSTANCE = new LivePhotoHelper();

    /**
     * Process-wide map from file path to the offset getLiveOffset last stored, -1 included; it is
     * built on first access from CacheMapSupplier and read as a HashMap<String, Integer>.
     */
    public static final Lazy offsetCache;

    static {
        Environment.getExternalStorageDirectory().getPath();
        String separator = File.separator;
        offsetCache = LazyKt.lazy(CacheMapSupplier.INSTANCE);
    }

    /**
     * Works in two passes: the trailing "LIVE_" tag gives a number to count back by, then a
     * 50-byte window at that position is searched for "ftyp". Example: a 10,000-byte file ending
     * in "LIVE_2000" gives 10,000 - 2,000 - 50 = 7,950; if "ftyp" sits at index 4 of the window,
     * the result is 7,950 + 0 = 7,950. Returns -1 if either marker is missing.
     */
    public static final int readLiveOffset(LivePhotoHelper helper, String filePath) {
        try {
            //找到LIVE_偏移量
            byte[] live_bytes = "LIVE_".getBytes(StandardCharsets.UTF_8);
            long liveOffset;
            try (FileInputStream fileInputStream = new FileInputStream(filePath)) {
                long remainSize = fileInputStream.getChannel().size();
                //读取末尾字节，找到 LIVE_偏移量
                int readBytes = (int) remainSize > 50 ? 50 : (int) remainSize;
                byte[] bytes = new byte[readBytes];

                long offset = remainSize - readBytes;
                if (offset < 0) return -1;//文件过小

                if (offset > 0) fileInputStream.skip(offset);

                for (int i = 0; i < readBytes; i++) {
                    int readByte = fileInputStream.read();
                    bytes[i] = (byte) readByte;
                }

                int live_index = indexOf(bytes, 0, readBytes, live_bytes);
                if (live_index < 0) return -1;

                // digits following "LIVE_" give the size of the trailing block
                int round = 0;
                // Every ASCII digit after the tag is appended in order and any other byte is
                // skipped, so "LIVE_12x3" reads as 123.
                for (int i = live_index + 5; i < readBytes; i++) {
                    int digit = bytes[i];
                    if (digit >= 48 && digit <= 57) {
                        round = round * 10 + (digit - 48);
                    }
                }
                // Counts back from the end by the parsed number plus the 50-byte tail window.
                liveOffset = remainSize - round - 50L;
            }
            if (liveOffset < 0) return -1;

            //找到 liveOffset 是否为mp4
            int ftyp_index;
            try (FileInputStream inputStream = new FileInputStream(filePath)) {
                int readBytes = 50;
                byte[] bytes = new byte[readBytes];

                // Reads past the end of the file return -1, which is stored as byte -1.
                if (liveOffset > 0) inputStream.skip(liveOffset);

                for (int i = 0; i < readBytes; i++) {
                    int readByte = inputStream.read();
                    bytes[i] = (byte) readByte;
                }

                byte[] ftpy_bytes = "ftyp".getBytes(StandardCharsets.UTF_8);
                ftyp_index = indexOf(bytes, 0, readBytes, ftpy_bytes);
                // An MP4 box type is preceded by its 4-byte size field, so the video starts 4
                // bytes before "ftyp".
                ftyp_index = ftyp_index != -1 ? ftyp_index - 4 : -1;
            }

            int live_length = (int) liveOffset;
            int mp4_length = ftyp_index;

            if (live_length != -1 && mp4_length != -1) {
                return live_length + mp4_length;
            }
            return -1;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the last 44 bytes of a file longer than 44 bytes, and accepts them only when bytes
     * 28..31 are ASCII digits repeated exactly in bytes 32..35. The offset is size - 44 - length +
     * 24, or -1 when that is negative.
     */
    public static final int readTrailerOffset(LivePhotoHelper helper, String filePath) {
        try {
            try (FileInputStream fileInputStream = new FileInputStream(filePath)) {
                long size = fileInputStream.getChannel().size();
                int result = -1;
                if (size <= 44L) {
                    return result;
                }
                fileInputStream.skip(fileInputStream.getChannel().size() - 44);
                int[] tail = new int[44];
                boolean matched = false;
                for (int i = 0; i < 44; i++) {
                    tail[i] = fileInputStream.read();
                }
                // bytes 28..31 and 32..35 of the trailer must hold the same four digits
                int first = tail[28];
                int lowest = tail[32];
                if (first == lowest && first >= 48 && first <= 57) {
                    int second = tail[29];
                    if (second == tail[33] && second >= 48 && second <= 57) {
                        int third = tail[30];
                        if (third == tail[34] && third >= 48 && third <= 57) {
                            int fourth = tail[31];
                            if (fourth == tail[35] && fourth >= 48 && fourth <= 57) {
                                matched = true;
                            }
                        }
                    }
                }
                if (!matched) {
                    return result;
                }
                // The length is assembled low byte first from tail bytes 32 to 35. Example: four
                // bytes of 48 give 48 * 16,843,009 = 808,464,432, so the result stays -1 unless
                // the file holds at least 808,464,452 bytes.
                int length = tail[33] * 256 + lowest;
                length = tail[34] * 256 * 256 + length;
                length = tail[35] * 256 * 256 * 256 + length;
                int offset = (int) fileInputStream.getChannel().size() - 44 - length + 24;
                if (offset >= 0) {
                    result = offset;
                }
                return result;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Walks the JPEG marker segments, then searches each APP1 segment for motion-photo metadata
     * that gives a video length. The result is the file size minus that length, moved to a nearby
     * "ftyp" box when the bytes at that point don't match. The first APP1 segment with a positive
     * length decides the result; -1 if none has one.
     */
    public static final int findMicroVideoOffset(LivePhotoHelper helper, String filePath) {
        try {
            ArrayList<JpegSegment> segments = new ArrayList<>();
            // collect the JPEG marker segments
            try (FileInputStream fileInputStream = new FileInputStream(new File(filePath))) {
                long size = fileInputStream.getChannel().size();
                long position = 0L;
                // Each segment is recorded with absolute start and end positions; the end is the
                // start plus 2 marker bytes plus the length field, which counts its own 2 bytes.
                while (position < size) {
                    int read = fileInputStream.read();
                    if (read == -1) {
                        break;
                    }
                    // Bytes other than 255 only advance the position, which then drifts away from
                    // the last segment end.
                    if (read != 255) {
                        position += 1L;
                        continue;
                    }
                    // A 255 byte that is not exactly at the end of the previous segment means the
                    // contiguous run of segments has ended, so the walk stops.
                    if (!segments.isEmpty() && position != CollectionsKt.last(segments).end) {
                        break;
                    }
                    int marker = fileInputStream.read();
                    // Marker 0 and markers 208..217 are recorded as bare 2-byte segments; all
                    // other markers carry a two-byte big-endian length.
                    if (marker != 0 && (marker < 208 || marker > 217)) {
                        // Example: a marker at position 2 with length 16 gives segment 2..20;
                        // after the 2 length bytes the stream is at 6, so skipping 14 lands on 20.
                        int length = fileInputStream.read() * 256 + fileInputStream.read();
                        segments.add(new JpegSegment(marker, position, length + (2 + position)));
                        int skip = length - 2;
                        if (skip > 0) {
                            fileInputStream.skip(skip);
                        }
                        position += length + 2;
                    } else {
                        segments.add(new JpegSegment(marker, position, 2 + position));
                        position += 2;
                    }
                }
            }

            Charset charset = StandardCharsets.UTF_8;
            byte[] semanticBytes = "Item:Semantic=\"MotionPhoto\"\n".getBytes(charset);
            byte[][] flagArray = new byte[2][];
            flagArray[0] = "GCamera:MicroVideo=\"1\"".getBytes(charset);
            flagArray[1] = "GCamera:MotionPhoto=\"1\"".getBytes(charset);
            List<byte[]> flagPatterns = Arrays.asList(flagArray);
            byte[][] sizeKeyArray = new byte[3][];
            sizeKeyArray[0] = "GCamera:MicroVideoOffset=\"".getBytes(charset);
            sizeKeyArray[1] = "GCamera:Size=\"".getBytes(charset);
            sizeKeyArray[2] = "Item:Length=\"".getBytes(charset);
            List<byte[]> sizeKeys = Arrays.asList(sizeKeyArray);

            try (RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "r")) {
                //获取所有 App1 标记
                ArrayList<JpegSegment> app1Segments = new ArrayList<>();
                for (JpegSegment segment : segments) {
                    if (segment.type == 225) {
                        app1Segments.add(segment);
                    }
                }
                for (JpegSegment jpegSegment : app1Segments) {
                    long start = jpegSegment.start;
                    if (start <= 0L) {
                        continue;
                    }
                    randomAccessFile.seek(start);
                    int segmentLength = (int) (jpegSegment.end - jpegSegment.start);
                    byte[] segmentData = new byte[segmentLength];
                    // Reads the whole segment, marker and length bytes included, so the indexes
                    // found are relative to the segment start.
                    randomAccessFile.read(segmentData, 0, segmentLength);
                    // SizeFieldParser gets the three size keys and the segment bytes; it is
                    // invoked with a start index, and its numeric result is used as the video
                    // length.
                    Function1 sizeParser = new SizeFieldParser(sizeKeys, segmentData);
                    int videoLength;
                    int semanticIndex = indexOf(segmentData, 0, segmentLength, semanticBytes);
                    // An index of -1, 0 or 1 counts as no usable Semantic entry; the length is
                    // then parsed from index 0 only if a MicroVideo or MotionPhoto flag appears,
                    // else it is -1.
                    if (semanticIndex <= 1) {
                        //检测是否有 MicroVideoOffset
                        boolean flagged = false;
                        for (byte[] flag : flagPatterns) {
                            if (indexOf(segmentData, 0, segmentLength, flag) > -1) {
                                flagged = true;
                                break;
                            }
                        }
                        if (flagged) {
                            videoLength = ((Number) sizeParser.invoke(0)).intValue();
                        } else {
                            videoLength = -1;
                        }
                    } else {
                        videoLength = ((Number) sizeParser.invoke(semanticIndex)).intValue();
                    }
                    if (videoLength > 0) {
                        //检测是否是mp4
                        byte[] buffer = new byte[1024];
                        long videoSize = videoLength;
                        // A length larger than the file moves on to the next APP1 segment.
                        if (randomAccessFile.length() - videoSize < 0L) continue;

                        randomAccessFile.seek(randomAccessFile.length() - videoSize);
                        randomAccessFile.read(buffer, 0, 8);

                        // If bytes 4..7 at the computed start don't match the expected values, a
                        // 1024-byte window starting 512 bytes earlier is searched for "ftyp".
                        if (buffer[4] != 102 || buffer[5] != 116 || buffer[6] != 121 || buffer[7] != 112) {
                            randomAccessFile.seek(randomAccessFile.length() - videoSize - 512);
                            randomAccessFile.read(buffer, 0, 1024);

                            byte[] ftypBytes = "ftyp".getBytes(StandardCharsets.UTF_8);
                            int ftypOffset = indexOf(buffer, 0, 1024, ftypBytes) - 4;
                            // indexOf gives -1 when absent, and -1 minus 4 is -5, so any greater
                            // value means "ftyp" was found.
                            if (ftypOffset > -5) {
                                //有 mp4
                                long length = randomAccessFile.length();
                                // Example: a 100,000-byte file with length 30,000 and "ftyp" at
                                // window index 516 gives ftypOffset 512 and a result of 100,000 -
                                // 30,000 - 512 + 512 = 70,000.
                                return (int) length - videoLength - 512 + ftypOffset;
                            }
                        }
                        // Reached when the bytes already matched or the window had no "ftyp".
                        long length = randomAccessFile.length();
                        return (int) length - videoLength;
                    }
                }
            }
            return -1;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Collects every match start within [fromForward, fromBackward), resuming one byte after each
     * hit, so overlapping matches count: "aa" in "aaa" gives 0 and 1.
     */
    public static ArrayList<Integer> indexesOf(byte[] arr, int fromForward, int fromBackward, byte[] value) {
        ArrayList<Integer> list = new ArrayList<>();
        int index = indexOf(arr, fromForward, fromBackward, value);
        if (index == -1) {
            return list;
        }
        list.add(Integer.valueOf(index));
        list.addAll(indexesOf(arr, index + 1, fromBackward, value));
        return list;
    }

    /**
     * Naive search over start positions from through to - value.length, so a match must end at or
     * before to; returns the first start or -1. An empty value matches at from whenever from <=
     * to, and a range past arr.length throws ArrayIndexOutOfBoundsException.
     */
    public static int indexOf(byte[] arr, int from, int to, byte[] value) {
        int last = to - value.length;
        for (int i = from; i <= last; i++) {
            boolean findMatch = true;
            for (int e = 0; e < value.length; e++) {
                if (arr[i + e] != value[e]) {
                    findMatch = false;
                    break;
                }
            }
            if (findMatch) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies the bytes before the cached offset to outputImagePath and the rest to
     * outputVideoPath, creating parent folders through FileUtils. Offset -1 returns false; offset
     * -2 instead copies the whole photo plus a sibling ".mp4" file. Example: a 10,000-byte file
     * with offset 7,950 gives a 7,950-byte image and a 2,050-byte video.
     */
    public final boolean splitLivePhoto(NewAlbumActivity context, String livePath, String outputImagePath,
            String outputVideoPath) {
        try {
            int offset = getLiveOffset(livePath, false);
            if (offset == -1) return false;

            boolean result = true;
            // -2: the video is copied from a separate ".mp4" file
            if (offset == -2) {
                // "/a/b.jpg" becomes "/a/b.mp4"; a path without a dot just gets ".mp4" appended.
                String toMp4 = StringsKt.substringBeforeLast(livePath, ".", livePath).concat(".mp4");
                boolean sefSuccess = false;
                // The two copies run independently: a failure while writing is printed and leaves
                // that flag false, but failing to open either input propagates.
                try (FileInputStream sefInput = new FileInputStream(toMp4)) {
                    FileChannel src = sefInput.getChannel();
                    try (FileOutputStream dest = new FileOutputStream(FileUtils.createFileWithParents(outputVideoPath))) {
                        sefSuccess = src.transferTo(0L, src.size(), dest.getChannel()) == src.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                boolean imageSuccess = false;
                try (FileInputStream imageInput = new FileInputStream(livePath)) {
                    FileChannel src = imageInput.getChannel();
                    try (FileOutputStream dest = new FileOutputStream(FileUtils.createFileWithParents(outputImagePath))) {
                        imageSuccess = src.transferTo(0L, src.size(), dest.getChannel()) == src.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return imageSuccess && sefSuccess;
            }

            try (FileInputStream input = new FileInputStream(livePath)) {
                FileChannel src = input.getChannel();
                // result reported if copying fails part-way
                boolean resPartial = false;
                try {
                    long imageLength = offset;
                    try (FileOutputStream imageOutput = new FileOutputStream(FileUtils.createFileWithParents(outputImagePath))) {
                        resPartial = src.transferTo(0L, imageLength, imageOutput.getChannel()) == imageLength;
                    }
                    try (FileOutputStream videoOutput = new FileOutputStream(FileUtils.createFileWithParents(outputVideoPath))) {
                        long transferTo = src.transferTo(imageLength, src.size() - imageLength, videoOutput.getChannel());
                        long size = src.size();
                        // transferTo may move fewer bytes than requested; a short video copy makes
                        // the result false.
                        if (transferTo != size - imageLength) {
                            result = false;
                        }
                        resPartial = result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On an exception, the result is false if the image copy was interrupted, or
                    // the image copy's outcome if the video step failed.
                    result = resPartial;
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the cached offset for imagePath unless forceRefresh is set; otherwise tries the
     * candidate functions in order, then caches and returns the first result other than -1. Any
     * exception ends the search and -1 is cached, so later calls return -1 without rescanning
     * until forceRefresh is true.
     */
    @SuppressWarnings("unchecked")
    public final int getLiveOffset(String imagePath, boolean forceRefresh) {
        try {
            if (!forceRefresh && ((HashMap<String, Integer>) offsetCache.getValue()).containsKey(imagePath)) {
                Object cached = ((HashMap<String, Integer>) offsetCache.getValue()).get(imagePath);
                return ((Number) cached).intValue();
            }
            LivePhotoDetector detector = LivePhotoDetector.INSTANCE;
            String manufacturer = Build.MANUFACTURER;
            List<Function1> functions;
            // Only the order differs by manufacturer: each list has four entries, with the shared
            // detector first for vivo and second in every other branch.
            if ("vivo".equals(manufacturer.toLowerCase(Locale.ROOT))) {
                functions = Arrays.asList(new Function1[]{
                        detector,
                        new HuaweiHonorOffsetFunction2(this),
                        new OldSamsungOffsetFunction2(this),
                        new OtherLiveOffsetFunction2(this)
                });
            } else if ("huawei".equals(manufacturer.toLowerCase(Locale.ROOT))
                    || "tianyi".equals(manufacturer.toLowerCase(Locale.ROOT))
                    || com.bumptech.glide.MediaHelpers.isHonor()) {
                functions = Arrays.asList(new Function1[]{
                        new HuaweiHonorOffsetFunction3(this),
                        detector,
                        new OldSamsungOffsetFunction3(this),
                        new OtherLiveOffsetFunction3(this)
                });
            } else if ("samsung".equals(manufacturer.toLowerCase(Locale.ROOT))) {
                functions = Arrays.asList(new Function1[]{
                        new OldSamsungOffsetFunction4(this),
                        detector,
                        new HuaweiHonorOffsetFunction4(this),
                        new OtherLiveOffsetFunction4(this)
                });
            } else {
                functions = Arrays.asList(new Function1[]{
                        new OtherLiveOffsetFunction(this),
                        detector,
                        new HuaweiHonorOffsetFunction(this),
                        new OldSamsungOffsetFunction(this)
                });
            }
            for (Function1 element : functions) {
                int invoke = ((Number) element.invoke(imagePath)).intValue();
                // A -2 result is cached and returned like any offset; splitLivePhoto handles it
                // separately.
                if (invoke != -1) {
                    ((HashMap<String, Integer>) offsetCache.getValue()).put(imagePath, invoke);
                    return invoke;
                }
            }
        } catch (Throwable ignored) {
        }
        ((HashMap<String, Integer>) offsetCache.getValue()).put(imagePath, -1);
        return -1;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original exception is thrown unchanged; the return type lets callers write "throw
        // sneakyThrow(...)" with no return after it.
        throw (T) thrown;
    }
}
