/*
 * Static helpers shared across the app: copying files and assets, recursive delete, zip extraction
 * with path containment checks, bitmap decoding and saving, and text reading and writing, plus
 * list, range-check and hex helpers in the style of the Kotlin standard library. Many writers
 * prepare their target through createFileWithParents or ensureParentDirs. deleteFile and delete
 * funnel into deleteRecursively, and the one-line wrappers near the end forward to the full
 * implementations. Shared state sits in static fields: initApp runs once behind initialized,
 * initDeviceConfig fills deviceConfig lazily for findMatchingCpuBean, and computeTargetSize caches
 * its resolution in VideoBitrateHelper.bitrate. Most I/O methods print exceptions and report
 * failure as false or null, while copyUriToFile rethrows, and ensureParentDirs, copyFileSafe and
 * throwOnFailure rethrow unchecked through sneakyThrow.
 */
package app.refund;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Supplier;

import app.asset.HardwareInfo;
import app.assets.ResourceUrls;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.cpu.CpuDetector;
import app.cpu.CpuJsonSource;
import app.cpu2.CpuLevelHelper;
import app.crash.CrashReporter;
import app.device.DeviceCache;
import app.download.DownloadManager;
import app.download.DownloadManagerHolder;
import app.download.FileCheckCallback;
import i1.AppEnvironment;
import app.func.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Result;
import app.rotation.BufferUtil;
import app.thread.MainThread;
import app.ui.MultiHolder;

import com.bumptech.glide.manager.CrashReporterSetup;
import com.prilaren.camcorder.dialog.CamcorderDialog;
import com.prilaren.camcorder.helper.CpuPlatformHelper;
import com.prilaren.camcorder.helper.VideoBitrateHelper;
import com.prilaren.camcorder.util.ktx.AutoSizeRunnable;
import com.prilaren.camcorder.util.ktx.ContinuationCallback;
import com.prilaren.deviceinfo.cpu.CpuBean;
import com.prilaren.feedback.message.MessageHandler;
import com.prilaren.utils.AppUtils;
import com.prilaren.utils.ScreenUtils;
import com.prilaren.utils.ThreadUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.text.StringsKt;

public abstract class FileUtils {

    /**
     * Set by initApp once setup has run; later calls to initApp return at once while it is true.
     */
    public static boolean initialized;
    /**
     * Filled at most once by initDeviceConfig; it stays null when the platform id matches no
     * branch, and findMatchingCpuBean then returns null.
     */
    public static CpuJsonSource deviceConfig;
    public static Context context;
    /**
     * The toast currently shown by showToast, kept so the next call can cancel it before showing
     * its own.
     */
    public static Toast toast;
    public static byte state = -1;
    public static final AppEnvironment environment = new AppEnvironment();
    public static final MessageHandler lock = new MessageHandler();
    public static final Continuation[] emptyContinuations = new Continuation[0];
    /**
     * Lower-case hex characters indexed by nibble value, so HEX_DIGITS[12] is 'c'; hexToInt maps
     * in the other direction.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /** Shows a short toast, replacing the one still on screen. */
    public static void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Defers the AutoSizeRunnable until the view's next message-queue turn; this variant passes 0
     * as the last constructor argument.
     */
    public static final void postAutoSize(AppCompatTextView textView, int value) {
        textView.post(new AutoSizeRunnable(textView, value, 0));
    }

    /**
     * Same as postAutoSize except that the runnable gets 1 as its last argument.
     */
    public static final void postAutoSizeAlternate(AppCompatTextView textView, int value) {
        textView.post(new AutoSizeRunnable(textView, value, 1));
    }

    /**
     * Absolute tolerance, not relative: 1.0f and 1.0000005f compare equal, but near 100 adjacent
     * floats are about 7.6e-6 apart, so only identical values pass there.
     */
    public static boolean approxEquals(float first, float second) {
        return Math.abs(first - second) <= 1.0E-6f;
    }

    /**
     * Builds 37 points (74 floats, x then y) along half an ellipse fitted to scaled landmark
     * coordinates; landmarks holds normalized x,y pairs, so pair n sits at indices 2n and 2n+1,
     * and the array needs at least 86 entries.
     */
    public static float[] computeBoundingPoints(int width, int height, float[] landmarks) {
        int angle;
        PointF point0 = new PointF(landmarks[0] * width, landmarks[1] * height);
        PointF point32 = new PointF(landmarks[64] * width, landmarks[65] * height);
        PointF point16 = new PointF(landmarks[32] * width, landmarks[33] * height);
        PointF point33 = new PointF(landmarks[66] * width, landmarks[67] * height);
        PointF point42 = new PointF(landmarks[84] * width, landmarks[85] * height);
        float margin = 5;
        // The two top corners take the outer extremes of each landmark pair, pushed out by the
        // 5-pixel margin.
        PointF topLeft = new PointF(Math.min(point0.x, point33.x) - margin, Math.min(point0.y, point33.y) - margin);
        PointF topRight = new PointF(Math.max(point32.x, point42.x) + margin, Math.min(point32.y, point42.y) - margin);
        PointF center = new PointF((topLeft.x + topRight.x) * 0.5f, (topLeft.y + topRight.y) * 0.5f);
        PointF delta = AppUtils.subtractPoints(topRight, topLeft);
        if (delta.y != 0.0f || delta.x != 0.0f) {
            // Tilt of the top edge in whole degrees; for a delta of (10, 10) atan2 gives 45.
            angle = (int) Math.round((Math.atan2(delta.y, delta.x) * 180.0d) / 3.141592653589793d);
        } else {
            angle = 0;
        }
        PointF span = AppUtils.subtractPoints(topRight, topLeft);
        float spanX = span.x;
        float spanY = span.y;
        // radiusX is half the top-edge length. For corners 200 apart it is 100.
        double radiusX = ((Math.sqrt((spanX * spanX) + (spanY * spanY)) / 2.0d) * 1.0f) / 1.0f;
        PointF toCenter = AppUtils.subtractPoints(center, point16);
        float toCenterX = toCenter.x;
        float toCenterY = toCenter.y;
        // radiusY is 3/7 of the distance from the top-edge midpoint to landmark pair 16. A
        // 70-pixel distance gives 30.
        double radiusY = (((Math.sqrt((toCenterX * toCenterX) + (toCenterY * toCenterY)) * 3.0d) / 7.0d) * 1.0f) / 1.0f;
        Matrix matrix = new Matrix();
        // Points are built around the origin, moved onto center, then rotated about center, so the
        // curve follows the tilt of the top edge.
        matrix.postTranslate(center.x, center.y);
        matrix.postRotate(angle, center.x, center.y);
        // The margin value doubles as the angular step: 180 / 5 + 1 = 37 samples from 180 to 360
        // degrees inclusive.
        int count = ((int) (180.0f / margin)) + 1;
        float[] points = new float[count * 2];
        float curve = (float) (0.0f * radiusY);
        int degrees = 0;
        for (int index = 0; index < count; index++) {
            float lift = (float) (Math.pow(((float) Math.abs(index - (count / 2))) / count, 2.0d) * curve);
            int offset = index * 2;
            // The sweep runs from 180 to 360 degrees. Sine is zero or negative there, so before
            // rotation the points lie at or above center in screen coordinates, where y grows
            // downward.
            double radians = ((degrees + 180) * 3.141592653589793d) / 180.0d;
            points[offset] = (float) (Math.cos(radians) * radiusX);
            points[offset + 1] = ((float) (Math.sin(radians) * radiusY)) - lift;
            degrees += margin;
        }
        // Applies translate then rotate to every x,y pair in place.
        matrix.mapPoints(points);
        return points;
    }

    /**
     * Classic binary search over a list sorted ascending. It returns the index on a match, else
     * -(insertion point + 1). For [1, 3, 5] and 4, low ends at 2, so the result is -3.
     */
    public static int binarySearch(List list, Comparable element) {
        int size = list.size();
        Intrinsics.checkNotNullParameter(list, "<this>");
        checkRangeBounds(list.size(), 0, size);
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // Unsigned shift keeps the midpoint correct even if low + high overflows int.
            int mid = (low + high) >>> 1;
            int compareTo = kotlin.comparisons.ComparisonsKt.compareValues((Comparable) list.get(mid), element);
            if (compareTo < 0) {
                low = mid + 1;
            } else if (compareTo <= 0) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return -(low + 1);
    }

    /**
     * Searches [fromIndex, toIndex) using comparison, which must return negative when the element
     * sorts before the target, zero on a match and positive after. It uses the same -(insertion
     * point + 1) encoding as binarySearch.
     */
    public static final int binarySearchBy(List list, int fromIndex, int toIndex, Function1 comparison) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        checkRangeBounds(list.size(), fromIndex, toIndex);
        int last = toIndex - 1;
        int high = last;
        int low = fromIndex;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int intValue = ((Number) comparison.invoke(list.get(mid))).intValue();
            if (intValue < 0) {
                low = mid + 1;
            } else if (intValue <= 0) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return -(low + 1);
    }

    /**
     * Recursively mirrors an asset path to destPath. An asset with no children is copied as a
     * single file through createFileWithParents. A folder returns the result of its last child
     * only, and any exception is printed and yields false.
     */
    public static boolean copyAssetDir(Context context, String assetPath, String destPath) {
        boolean result = false;
        try {
            String[] children = context.getAssets().list(assetPath);
            if (children.length <= 0) {
                InputStream open = context.getAssets().open(assetPath);
                FileOutputStream fileOutputStream = new FileOutputStream(createFileWithParents(destPath));
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = open.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                open.close();
                fileOutputStream.close();
                return true;
            }
            // The folder must exist before children are written, though each file child also
            // creates its own parents.
            new File(destPath).mkdirs();
            boolean childResult = false;
            for (String child : children) {
                childResult = copyAssetDir(context, assetPath + "/" + child, destPath + "/" + child);
            }
            result = childResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies a file byte for byte, overwriting dest. It does nothing when src is missing, and it
     * prints failures instead of reporting them.
     */
    public static void copyFile(String src, String dest) {
        File srcFile = new File(src);
        File destFile = new File(dest);
        if (srcFile.exists()) {
            FileOutputStream fileOutputStream = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(srcFile);
                // ensureParentDirs also creates an empty dest file, so a failed copy can leave an
                // empty or partial file behind.
                ensureParentDirs(destFile);
                fileOutputStream = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Like copyFile, but it returns true only after every byte is written. With rethrowIfFailed
     * the original exception escapes unchecked, after the finally block has closed both streams.
     */
    public static boolean copyFileSafe(String src, String dest, boolean rethrowIfFailed) {
        File srcFile = new File(src);
        File destFile = new File(dest);
        boolean exists = srcFile.exists();
        boolean copied = false;
        if (exists) {
            FileOutputStream fileOutputStream = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(srcFile);
                ensureParentDirs(destFile);
                fileOutputStream = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
                if (rethrowIfFailed) {
                    throw sneakyThrow(e);
                }
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return copied;
    }

    /**
     * Streams a local file into a content Uri opened in "w" mode. A null descriptor returns false,
     * while I/O errors are printed and rethrown after both streams and both descriptors are
     * closed.
     */
    public static boolean copyUriToFile(Context context, String srcPath, Uri dstUri) throws IOException {
        FileInputStream fileInputStream = null;
        ParcelFileDescriptor dstDescriptor = null;
        ParcelFileDescriptor srcDescriptor = null;
        FileOutputStream fileOutputStream = null;
        try {
            srcDescriptor = ParcelFileDescriptor.open(new File(srcPath), 268435456);
            if (srcDescriptor == null) {
                return false;
            }
            dstDescriptor = context.getContentResolver().openFileDescriptor(dstUri, "w");
            if (dstDescriptor == null) {
                return false;
            }
            fileInputStream = new FileInputStream(srcDescriptor.getFileDescriptor());
            fileOutputStream = new FileOutputStream(dstDescriptor.getFileDescriptor());
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (srcDescriptor != null) {
                try {
                    srcDescriptor.close();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            if (dstDescriptor != null) {
                try {
                    dstDescriptor.close();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }
    }

    /**
     * Logs only when AppUtils.initialized is set; the write then happens on a background thread
     * through postLog.
     */
    public static void debugLog(String message) {
        if (AppUtils.initialized) {
            postLog("[debug]" + message);
        }
    }

    /**
     * Returns the File after ensureParentDirs has created its parent folders and an empty file, so
     * the path exists on return.
     */
    public static File createFileWithParents(String path) {
        File file = new File(path);
        ensureParentDirs(file);
        return file;
    }

    /**
     * Depth-first delete: children go first so each folder is empty by the time its own delete
     * runs. A missing path is logged, not thrown.
     */
    public static void deleteRecursively(File func) {
        if (func.exists()) {
            if (func.isFile()) {
                func.delete();
            } else if (func.isDirectory()) {
                File[] listFiles = func.listFiles();
                if (listFiles != null) {
                    for (File it : listFiles) {
                        deleteRecursively(it);
                    }
                }
            }
            func.delete();
            return;
        }
        Log.e("Files", "file is not exist！");
    }

    /**
     * Two-pass decode. The first pass reads only the dimensions, then the sample size scales the
     * shorter side toward 720; for 3000x4000, 3000 / 720 is 4.17, rounding to 4. Anything at or
     * below 1080 on the short side keeps a size of 1.
     */
    public static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, Math.round(Math.min(options.outWidth, options.outHeight) / ((float) 720)));
        // Asks for sRGB output on API 26 and later, where inPreferredColorSpace exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Bridges the download callback into a coroutine in the usual suspendCoroutine shape. A
     * missing or uncreatable parent folder resumes with false right away. Otherwise
     * FileCheckCallback receives resumeCallback and resumes later, and getOrThrow returns either
     * the ready value or COROUTINE_SUSPENDED, so callers must treat the result as a suspend
     * function's.
     */
    public static final Object downloadAndAwait(DownloadManager downloadManager, String url, String targetPath, ContinuationImpl continuationImpl) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuationImpl));
        ContinuationCallback resumeCallback = new ContinuationCallback(safeContinuation);
        File targetFile = new File(targetPath);
        File parentFile = targetFile.getParentFile();
        if (parentFile == null) {
            safeContinuation.resumeWith(Boolean.FALSE);
        } else if (!parentFile.exists() && !parentFile.mkdirs()) {
            safeContinuation.resumeWith(Boolean.FALSE);
        } else {
            DownloadManagerHolder.manager.download(url, ResourceUrls.resolveUrl(url), targetFile, new FileCheckCallback(downloadManager, targetPath, parentFile, targetFile, resumeCallback, url));
        }
        Object result = safeContinuation.getOrThrow();
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }

    /**
     * Creates missing parent folders and then the file itself as empty. An IOException from
     * createNewFile escapes unchecked through sneakyThrow. A path with no parent is left
     * untouched.
     */
    public static void ensureParentDirs(File func) {
        if (func.getParent() != null) {
            File file = new File(func.getParent());
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        if (func.getParent() != null && !func.exists()) {
            try {
                func.createNewFile();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Sine ease-in-out over 0..1: 0 maps to 0, 0.5 to 0.5 and 1 to 1, with slow starts and ends.
     */
    public static final float easeInOutSine(float progress) {
        return (float) (-(Math.cos(Math.PI * progress) - 1) / 2);
    }

    public static final EmptyList emptyListValue() {
        return EmptyList.INSTANCE;
    }

    /**
     * Extracts every zip entry under outputDir and returns false on the first I/O error or
     * rejected entry. Entries extracted before that point stay on disk.
     */
    public static boolean unzipStream(FileInputStream fileInputStream, String outputDir) {
        File file = new File(outputDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(fileInputStream);
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            byte[] buffer = new byte[1024];
            while (nextEntry != null) {
                if (nextEntry.isDirectory()) {
                    File directory = new File(outputDir + File.separator + nextEntry.getName());
                    // Canonical paths resolve ".." and symlinks, so an entry such as "../x" is
                    // compared by where it really lands.
                    String entryPath = directory.getCanonicalPath();
                    String rootPath = new File(outputDir).getCanonicalPath();
                    // Only accept entries that resolve inside the output directory
                    if (entryPath.equals(rootPath) || entryPath.startsWith(rootPath + File.separator)) {
                        directory.mkdir();
                    } else {
                        throw new SecurityException("output file does not have a path starting with output dir.");
                    }
                } else {
                    File entryFile = new File(outputDir + File.separator + nextEntry.getName());
                    String entryPath = entryFile.getCanonicalPath();
                    String rootPath = new File(outputDir).getCanonicalPath();
                    // Check the target before anything is created on disk
                    if (entryPath.startsWith(rootPath + File.separator)) {
                        ensureParentDirs(entryFile);
                        FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            // read returns -1 at the end of the current entry, which ends this
                            // file and moves on to the next entry.
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                        fileOutputStream.close();
                    } else {
                        throw new SecurityException("output file does not have a path starting with output dir.");
                    }
                }
                nextEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.close();
            return true;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Detects the device CPU once through deviceConfig, then looks its name up in cpuKnown,
     * cpuBase and cpuExtra, in that order. It falls back to the detected bean, and returns null
     * when nothing was detected or the name is empty.
     */
    public static CpuBean findMatchingCpuBean(List cpuKnown, List cpuBase, List cpuExtra) {
        initDeviceConfig();
        CpuDetector cpuDetector = deviceConfig;
        CpuBean matchedCpu;
        if (cpuDetector != null) {
            // Detection runs only until matched is set, so repeated calls reuse the earlier
            // result.
            if (!cpuDetector.matched) {
                cpuDetector.detect();
            }
            matchedCpu = cpuDetector.matchedCpu;
        } else {
            matchedCpu = null;
        }
        if (matchedCpu == null || TextUtils.isEmpty(matchedCpu.cpuName)) {
            return null;
        }
        String cpuName = matchedCpu.cpuName;
        CpuBean knownMatch = findCpuBeanByName(cpuName, cpuKnown);
        if (knownMatch != null) {
            return knownMatch;
        }
        CpuBean baseMatch = findCpuBeanByName(cpuName, cpuBase);
        if (baseMatch != null) {
            return baseMatch;
        }
        CpuBean extraMatch = findCpuBeanByName(cpuName, cpuExtra);
        return extraMatch != null ? extraMatch : matchedCpu;
    }

    /**
     * Always returns a new mutable ArrayList copy, so callers may add to it without touching the
     * varargs array.
     */
    public static final ArrayList getAllCapabilitiesByName(Object... elements) {
        return (elements.length == 0 ? new ArrayList() : new ArrayList(Arrays.asList(elements)));
    }

    /**
     * Picks a capture resolution tier, fits the size into that tier's long edge and rounds both
     * sides to a multiple of 4. It writes the size into outputSize and returns a level that grows
     * with the short edge. The tier is cached in VideoBitrateHelper.bitrate, so the probes below
     * run only while it is not positive.
     */
    public static int computeTargetSize(int width, int height, int[] outputSize, double aspectRatio) {
        int maxEdge;
        int level;
        int resolution = VideoBitrateHelper.bitrate;
        if (resolution <= 0) {
            int maxTextureSize = 0;
            try {
                // A failing texture-size query leaves 0, which disables the texture cap further
                // down.
                maxTextureSize = BufferUtil.maxTextureSize(false);
            } catch (Throwable th) {
            }
            // Whole gigabytes by integer division, so 3.9 GB counts as 3 and selects 720.
            int totalMemoryGb = (int) (AppUtils.getTotalMemoryBytes() / 1073741824);
            if (totalMemoryGb < 4) {
                resolution = 720;
            } else {
                if (CpuLevelHelper.cpuLevel == -1) {
                    CpuLevelHelper.detectCpuLevel();
                }
                boolean highEndCpu = CpuLevelHelper.cpuLevel == 3;
                boolean use2160 = false;
                // The 2160 tier needs CPU level 3 and the HardwareInfo check. The one manufacturer
                // and model pair tested below drops back to the lower tiers.
                if (highEndCpu && HardwareInfo.getInstance().checked) {
                    String manufacturer = Build.MANUFACTURER;
                    boolean isHuawei = false;
                    if (!TextUtils.isEmpty(manufacturer)) {
                        Intrinsics.checkNotNull(manufacturer);
                        isHuawei = StringsKt.contains(manufacturer, "HUAWEI", false);
                    }
                    use2160 = !(isHuawei && Intrinsics.areEqual("RTE-AL00", Build.MODEL));
                }
                if (use2160) {
                    resolution = 2160;
                } else {
                    boolean midEndCpu = false;
                    // Level 2 CPUs with at least 6 GB get 1440. Otherwise devices up to 8 GB get
                    // 1080 and larger ones 1440.
                    if (totalMemoryGb >= 6) {
                        if (CpuLevelHelper.cpuLevel == -1) {
                            CpuLevelHelper.detectCpuLevel();
                        }
                        midEndCpu = CpuLevelHelper.cpuLevel == 2;
                    }
                    if (midEndCpu) {
                        resolution = 1440;
                    } else if (totalMemoryGb <= 8) {
                        resolution = 1080;
                    } else {
                        resolution = 1440;
                    }
                }
            }
            // The texture cap steps the tier down only when the GL limit is known and smaller. A
            // 2048 limit turns 2160 into 1440, and a limit of 1080 or less gives 720.
            if (maxTextureSize > 0 && maxTextureSize < resolution) {
                if (maxTextureSize > 1440) {
                    resolution = 1440;
                } else if (maxTextureSize > 1080) {
                    resolution = 1080;
                } else {
                    resolution = 720;
                }
            }
            VideoBitrateHelper.bitrate = resolution;
        }
        switch (resolution) {
            case 1080:
                maxEdge = 1920;
                break;
            case 1440:
                maxEdge = 2560;
                break;
            case 2160:
                maxEdge = 3840;
                break;
            default:
                maxEdge = 1280;
                break;
        }
        // Example: an adjusted 4000x3000 at tier 1080 gives scale 1920 / 4000 = 0.48, so
        // 1920x1440. Scale never exceeds 1, so small inputs are not enlarged here.
        float[] adjustToAspect = AppUtils.adjustToAspect(width, height, (float) aspectRatio);
        float scale = Math.min(1.0f, maxEdge / Math.max(adjustToAspect[0], adjustToAspect[1]));
        int scaledWidth = ((int) (adjustToAspect[0] * scale));
        // Rounds to a multiple of 4, going up only on remainder 3: 1921 becomes 1920, while 1083
        // becomes 1084.
        outputSize[0] = ((scaledWidth / 4) * 4) + ((scaledWidth % 4 > 2) ? 4 : 0);
        int scaledHeight = ((int) (adjustToAspect[1] * scale));
        outputSize[1] = ((scaledHeight / 4) * 4) + ((scaledHeight % 4 > 2) ? 4 : 0);
        int shortEdge = Math.min(outputSize[0], outputSize[1]);
        // Very small outputs are scaled up so the short edge reaches 360, and the method returns
        // 2. For 640x300 the factor is 1.2, giving 768x360.
        if (shortEdge <= 360) {
            float upscale = 360.0f / shortEdge;
            int upscaledWidth = (int) (outputSize[0] * upscale);
            int upscaledHeight = (int) (outputSize[1] * upscale);
            outputSize[0] = ((upscaledWidth / 4) * 4) + ((upscaledWidth % 4 > 2) ? 4 : 0);
            outputSize[1] = ((upscaledHeight / 4) * 4) + ((upscaledHeight % 4 > 2) ? 4 : 0);
            return 2;
        }
        // Level by short edge: up to 480 gives 5, 720 gives 8, 1080 gives 10, 1440 gives 13, and
        // anything larger gives 16. The 1920x1440 example returns 13.
        if (shortEdge <= 480) {
            level = 5;
        } else if (shortEdge <= 720) {
            level = 8;
        } else if (shortEdge <= 1080) {
            level = 10;
        } else if (shortEdge <= 1440) {
            level = 13;
        } else {
            level = 16;
        }
        return level;
    }

    /**
     * Returns the first bean whose cpuName equals name exactly, case included, skipping null
     * entries. An empty name or list returns null.
     */
    public static CpuBean findCpuBeanByName(String name, List cpuStats) {
        if (!TextUtils.isEmpty(name) && cpuStats != null && !cpuStats.isEmpty()) {
            for (CpuBean cpuBean : (List<CpuBean>) cpuStats) {
                if (cpuBean != null && name.equals(cpuBean.cpuName)) {
                    return cpuBean;
                }
            }
        }
        return null;
    }

    /**
     * Maps the platform id to a CpuJsonSource argument once. Ids outside 1..11 leave deviceConfig
     * null, so the lookup repeats on every call.
     */
    public static void initDeviceConfig() {
        if (deviceConfig != null) {
            return;
        }
        int platformId = CpuPlatformHelper.getCpuPlatformId();
        if (platformId == 1) {
            deviceConfig = new CpuJsonSource(5);
        } else if (platformId == 2) {
            deviceConfig = new CpuJsonSource(7);
        } else if (platformId == 3) {
            deviceConfig = new CpuJsonSource(6);
        } else if (platformId == 4) {
            deviceConfig = new CpuJsonSource(9);
        } else if (platformId == 5) {
            deviceConfig = new CpuJsonSource(8);
        } else if (platformId == 6) {
            deviceConfig = new CpuJsonSource(3);
        } else if (platformId == 7) {
            deviceConfig = new CpuJsonSource(4);
        } else if (platformId == 8) {
            deviceConfig = new CpuJsonSource(2);
        } else if (platformId == 9) {
            deviceConfig = new CpuJsonSource(1);
        } else if (platformId == 10) {
            deviceConfig = new CpuJsonSource(0);
        } else if (platformId == 11) {
            deviceConfig = new CpuJsonSource(10);
        }
    }

    /**
     * Writes the bitmap as PNG through the four-argument saveBitmap, passing quality 90.
     */
    public static boolean saveBitmapAsPng(String dst, Bitmap func) {
        return saveBitmap(func, dst, Bitmap.CompressFormat.PNG, 90);
    }

    public static boolean saveBitmap(String dst, Bitmap bitmap) {
        return saveBitmapAsPng(dst, bitmap);
    }

    /**
     * Checks in a fixed order: from > to first, then a negative from, then to > size. So (size 5,
     * 3, 2) reports the first case even though both indices fit.
     */
    public static final void checkRangeBounds(int size, int startIndex, int endIndex) {
        if (startIndex > endIndex) {
            throw new IllegalArgumentException(androidx.compose.animation.ValueHelpers.concat("fromIndex (", startIndex, ") is greater than toIndex (", endIndex, ")."));
        } else if (startIndex < 0) {
            throw new IndexOutOfBoundsException(android.support.v4.media.ExpressionHelpers.concat("fromIndex (", startIndex, ") is less than zero."));
        } else if (endIndex > size) {
            throw new IndexOutOfBoundsException(androidx.compose.animation.ValueHelpers.concat("toIndex (", endIndex, ") is greater than size (", size, ")."));
        }
    }

    /**
     * The second supplier gives the condition and the first the message. A null message supplier
     * throws with an empty message.
     */
    public static void checkOrThrow(Supplier supplier, Supplier supplier2) {
        if (!((Boolean) supplier2.get()).booleanValue()) {
            throw new RuntimeException(supplier == null ? "" : (String) supplier.get());
        }
    }

    /**
     * Concatenates lines without their line breaks, so "a\nb" comes back as "ab". It returns null
     * on any IOException, including a missing file.
     */
    public static String readFileText(String path) {
        File file = new File(path);
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts 0-9, a-f and A-F. ':' is the character after '9', and 'W' and '7' sit ten below 'a'
     * and 'A', so 'c' gives 99 - 87 = 12 and 'C' gives 67 - 55 = 12.
     */
    public static final int hexToInt(char ch) {
        if ('0' <= ch && ch < ':') {
            return ch - '0';
        }
        if ('a' <= ch && ch < 'g') {
            return ch - 'W';
        }
        if ('A' <= ch && ch < 'G') {
            return ch - '7';
        }
        throw new IllegalArgumentException("Unexpected hex digit: " + ch);
    }

    /**
     * Synchronized and run at most once. It stores the application context and a MultiHolder in
     * AppCache, creates DeviceCache and CrashReporter when absent, and then posts crash-reporter
     * setup to the main thread.
     */
    public static synchronized void initApp(Context context, ConfigSource configSource, boolean loggingEnabled, boolean crashReporterEnabled, boolean ketchupCrashReporter) {
        if (initialized) {
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("context must be not null.");
        }

        // Ensure application context
        Context applicationContext = context instanceof Application ? context : context.getApplicationContext();
        Context previousAppContext = AppCache.appContext;

        // Initialize core components
        long currentTime = System.currentTimeMillis();
        AppCache.timestamp = currentTime;
        AppCache.appContext = applicationContext;

        // Store callback
        AppCache.callback = new MultiHolder(applicationContext, configSource);

        // Initialize DeviceCache if needed
        if (DeviceCache.instance == null) {
            DeviceCache.instance = new DeviceCache(applicationContext);
        }

        // Initialize CrashReporter if needed
        if (loggingEnabled || crashReporterEnabled) {
            if (CrashReporter.instance == null) {
                CrashReporter.instance = new CrashReporter();
            }

            // Set custom dialog
            CrashReporter reporter = CrashReporter.instance;
            if (loggingEnabled) {
                reporter.reporter = new CamcorderDialog(applicationContext);
            }
        }

        // Mark as initialized
        initialized = true;

        // Runs after initialized is set and the method has returned, so that setup happens on a
        // later main-thread turn.
        MainThread.getHandler().post(new CrashReporterSetup(applicationContext, ketchupCrashReporter, 2));
    }

    /**
     * Returns -1 for an empty list.
     */
    public static final int getLastIndex(List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        return list.size() - 1;
    }

    /**
     * A single-element immutable list; add or set on it throws.
     */
    public static final List listOf(Object element) {
        List list = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(list, "singletonList(...)");
        return list;
    }

    /**
     * Non-empty input yields a fixed-size list view backed by the caller's array, so later writes
     * to the array show through. Empty input returns the shared EmptyList.
     */
    public static final List listOf(Object... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return elements.length > 0 ? ArraysKt.asList(elements) : EmptyList.INSTANCE;
    }

    public static final List listOfNotNull(Object element) {
        return element != null ? listOf(element) : EmptyList.INSTANCE;
    }

    public static final ArrayList arrayListOf(Object... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return elements.length == 0 ? new ArrayList() : new ArrayList(Arrays.asList(elements));
    }

    /**
     * Swaps sizes 0 and 1 for EmptyList and a singleton. Larger lists are returned as the same
     * instance, not copied.
     */
    public static final List optimizeReadOnlyList(List list) {
        int size = list.size();
        if (size != 0) {
            if (size == 1) {
                list = listOf(list.get(0));
            }
        } else {
            list = EmptyList.INSTANCE;
        }
        return list;
    }

    /**
     * Hands the message to a background thread wrapped in LogMessage, so callers never block on
     * the write.
     */
    public static void postLog(String message) {
        ThreadUtil.runOnBackground(new LogMessage(message));
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Rethrows the exception stored in a Result.Failure unchanged. Any other value, including a
     * successful result, passes silently.
     */
    public static final void throwOnFailure(Object value) {
        if (value instanceof Result.Failure) {
            throw sneakyThrow(((Result.Failure) value).exception);
        }
    }

    /**
     * Creates the file with its parents, then compresses into it. The return value reflects only
     * whether opening and flushing the stream succeeded; the stream is closed in finally.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(createFileWithParents(path));
            bitmap.compress(format, quality, fileOutputStream);
            fileOutputStream.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces any existing content, because FileWriter is not opened in append mode. The buffered
     * text reaches disk when close runs in finally.
     */
    public static boolean writeStringToFile(String content, String path) {
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(createFileWithParents(path)));
            bufferedWriter.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static final Result.Failure createFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    /**
     * Null or empty paths are ignored; anything else is deleted recursively.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteRecursively(new File(path));
    }

    public static final int dpToPx(int value) {
        // Truncates toward zero: 10 at density 2.75 gives 27.
        return (int) (value * ScreenUtils.getDensity());
    }

    public static boolean copyFileToUri(Context context, String srcPath, Uri dstUri) throws IOException {
        // Forwards to copyUriToFile, which writes the local file into the Uri despite its name.
        return copyUriToFile(context, srcPath, dstUri);
    }

    public static File createFile(String path) {
        return createFileWithParents(path);
    }

    /** The file at the path, neither created nor checked. */
    public static File getFile(String path) {
        return new File(path);
    }

    /**
     * Returns computeTargetSize's level, not a quality value of its own, and fills outputSize as a
     * side effect.
     */
    public static int computeQuality(int width, int height, int[] outputSize, double aspectRatio) {
        return computeTargetSize(width, height, outputSize, aspectRatio);
    }

    /** computeTargetSize's output size, written into outputSize and returned. */
    public static int[] computeSize(int width, int height, int[] outputSize, double aspectRatio) {
        computeTargetSize(width, height, outputSize, aspectRatio);
        return outputSize;
    }

    /** Deletes the file or folder, if any. */
    public static void deleteFile(File file) {
        delete(file);
    }

    public static void delete(File file) {
        // A null file is ignored; otherwise deletion recurses through folders.
        if (file != null) {
            deleteRecursively(file);
        }
    }

    public static String readFile(String path) {
        return readFileText(path);
    }

    /** A text size scaled by the screen width ratio, truncated. */
    public static final int adaptSize(int size) {
        return (int) (size * ScreenUtils.getWidthRatio());
    }

    /** Lets the media scanner index a file just saved. */
    public static void handleSavedFile(String path) {
        if (!TextUtils.isEmpty(path) && context != null) {
            // Needs the static context to be set beforehand. Without it, or with an empty path,
            // nothing is scanned.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    /** Reads a file, or each file under a folder, once through so later loads find it cached. */
    public static void processFile(String path) {
        File file = new File(path);
        // listFiles returns null for a plain file or a missing path. A missing path matches no
        // branch and is skipped.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                processFile(child.getPath());
            }
        } else if (file.isFile()) {
            try (FileInputStream input = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                while (input.read(buffer) != -1) {
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased generic cast lets a checked exception leave without a throws clause.
        // Returning RuntimeException lets callers write "throw sneakyThrow(e)" so the compiler
        // sees the branch end.
        throw (T) thrown;
    }
}
