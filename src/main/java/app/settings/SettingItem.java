/*
 * Each instance plays one of several roles, and its integer mode picks both the role and the case
 * within it. As a debug-settings row, getLabel renders the current value of a global setting and
 * onClick advances that same setting, so calling onClick and then getLabel shows the new value. As
 * an export helper, validateExportParams checks static fields on exporter classes, and
 * createExporter runs that check before building a CameraVideoExporter. As a gradient reader,
 * readCurve turns a flat run of JSON numbers into a ColorGradient. It uses mode as the color-stop
 * count and may write that count back into mode. All state other than mode lives in static fields
 * of other classes, so every instance reads and changes the same globals.
 */
package app.settings;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.media.ExpressionHelpers;

import androidx.media3.exoplayer.ExoPlayer;

import app.assets.SourceType;
import app.assets.DefaultSources;
import app.assets.RuleType;
import app.assets.ResourceUrls;
import app.cpu2.CpuLevelHelper;
import kotlin.NoWhenBranchMatchedException;
import app.rotation.BufferUtil;
import app.json.JsonReadException;
import app.json.JsonTokenReader;
import app.json.TokenType;
import app.model.ColorGradient;
import app.parser.ScaledValueParser;
import app.player.PlayerSupplier;
import app.portrait.PortraitParams;
import app.refund.FileUtils;
import app.util.CurveUtils;

import com.bumptech.glide.manager.FloatServiceOpReceiver;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.camerakit.manager.CameraIdCache;
import com.prilaren.camcorder.data.AppDataPrefs2;
import com.prilaren.camcorder.data.PrefsStore;
import com.prilaren.camcorder.dialog.DialogItem;
import com.prilaren.camcorder.exporter.CameraVideoExporter;
import com.prilaren.camcorder.exporter.FrameVideoExporter;
import com.prilaren.camcorder.exporter.SlideCameraExporter;
import com.prilaren.camcorder.exporter.StaticImageExporter;
import com.prilaren.camcorder.helper.ColorBlend;
import com.prilaren.camcorder.helper.ResolutionLimits;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import kotlin.text.StringsKt;

/**
 * The three interfaces share the one mode field, so an instance built for one role still answers
 * the others' calls, each through its own switch on mode.
 */
public final class SettingItem implements ScaledValueParser, DialogItem, PlayerSupplier {

    /**
     * Volatile so that a thread which sees a non-null reference from the unlocked check in
     * getInstance also sees a fully constructed object.
     */
    public static volatile SettingItem instance;

    /**
     * Its meaning depends on the caller. getLabel and onClick treat 0 to 8 as specific rows and
     * send any other value to the simulated-device-level row. validateExportParams treats 23, 24
     * and 25 as specific exporters and any other value as the slideshow case. readCurve treats it
     * as the number of color stops, where -1 means the count is inferred from the input.
     */
    public int mode;

    public SettingItem(final int mode) {
        this.mode = mode;
    }

    /**
     * Maps bytes 0 to 4 to device-tier labels and any other byte, including -1, to a fallback
     * label. The order of the tests does not matter because each tests a distinct value.
     */
    public static String levelName(final byte level) {
        return level == ((byte)0) ? "低端机" : level == ((byte)1) ? "中端机" : level == ((byte)2) ? "高端机" : level == ((byte)3) ? "中低端机" : level == ((byte)4) ? "中高端机" : "未初始化等级";
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from each creating an instance. The shared instance comes from the
     * no-arg constructor, so its mode is 0.
     */
    public static SettingItem getInstance() {
        if (SettingItem.instance == null) {
            synchronized (SettingItem.class) {
                if (SettingItem.instance == null) {
                    SettingItem.instance = new SettingItem();
                }
            }
        }
        return SettingItem.instance;
    }

    @Override
    public String getLabel() {
        // Each case reads a global without changing it. The default case covers every mode other
        // than 0 to 8.
        switch (this.mode) {
            case 0: {
                String config;
                // Reads the same flag that onClick case 0 flips, so the label always shows the
                // current portrait configuration.
                if (PortraitParams.useLowConfig) {
                    config = "低配";
                }
                else {
                    config = "高配";
                }
                return "人像模式参数 - ".concat(config);
            }
            case 1: {
                final SourceType encoderMode = DefaultSources.defaultSourceType;
                String encoderName;
                // Exactly three SourceType values are labelled. Any other constant reaching this
                // switch throws NoWhenBranchMatchedException instead of producing a label.
                switch (encoderMode) {
                    case ONLINE_RULE: {
                        encoderName = "线上规则";
                        break;
                    }
                    case SOFTWARE: {
                        encoderName = "新编码器";
                        break;
                    }
                    case HARDWARE: {
                        encoderName = "旧编码器";
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                final StringBuilder sb = new StringBuilder();
                sb.append("导出使用编码器 - ");
                sb.append(encoderName);
                return sb.toString();
            }
            case 2: {
                final RuleType maxResolution = DefaultSources.defaultRuleType;
                String resolutionName;
                // Each fixed long-edge limit prints as its number, and ONLINE_RULE and NO_LIMIT
                // get text labels. As with the encoder, an unlisted constant throws.
                switch (maxResolution) {
                    case ONLINE_RULE: {
                        resolutionName = "线上规则";
                        break;
                    }
                    case NO_LIMIT: {
                        resolutionName = "无限制";
                        break;
                    }
                    case _1920: {
                        resolutionName = "1920";
                        break;
                    }
                    case _1600: {
                        resolutionName = "1600";
                        break;
                    }
                    case _1440: {
                        resolutionName = "1440";
                        break;
                    }
                    case _1280: {
                        resolutionName = "1280";
                        break;
                    }
                    case _1080: {
                        resolutionName = "1080";
                        break;
                    }
                    case _960: {
                        resolutionName = "960";
                        break;
                    }
                    case _800: {
                        resolutionName = "800";
                        break;
                    }
                    case _720: {
                        resolutionName = "720";
                        break;
                    }
                    case _540: {
                        resolutionName = "540";
                        break;
                    }
                    case _360: {
                        resolutionName = "360";
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                final StringBuilder sb = new StringBuilder();
                sb.append("导出、预览分辨率（长边） - ");
                sb.append(resolutionName);
                return sb.toString();
            }
            case 3: {
                final StringBuilder sb = new StringBuilder();
                sb.append("随机漏光固定配置：");
                String config;
                // 6 means no fixed light-leak configuration
                if (AppDataPrefs2.dataVersion == 6) {
                    config = "false";
                }
                else {
                    final StringBuilder configBuilder = new StringBuilder();
                    configBuilder.append("漏光配置");
                    // Stored values 0 to 5 display as 1 to 6. For example, dataVersion 2 shows
                    // configuration 3. onClick cycles the value modulo 7, so 6 is the only value
                    // that reaches the other branch.
                    configBuilder.append(AppDataPrefs2.dataVersion + 1);
                    config = configBuilder.toString();
                }
                sb.append(config);
                return sb.toString();
            }
            case 4: {
                // Modes 1 and 2 return fixed labels. Mode 0, and any stored value outside 0 to 2,
                // falls through to the same text, which says whether the "darkenOnRecord" id is
                // present in CameraIdCache.cameraIds.
                final int videoCaptureMode = AppDataPrefs2.instance.getVideoCaptureMode();
                if (videoCaptureMode != 0) {
                    if (videoCaptureMode != 1) {
                        if (videoCaptureMode != 2) {
                            final StringBuilder sb = new StringBuilder("设备");
                            final CameraIdCache cache = CameraIdCache.instance;
                            return ExpressionHelpers.appendAndBuild(sb, !CameraIdCache.cameraIds.contains("darkenOnRecord") ? "不会" : "会",
                                    "录像变暗, 点击测试指定录像模式");
                        }
                        return "使用CameraX官方视频录制";
                    }
                    else {
                        return "使用自实现视频录制";
                    }
                }
                else {
                    final StringBuilder sb = new StringBuilder("设备");
                    final CameraIdCache cache = CameraIdCache.instance;
                    return ExpressionHelpers.appendAndBuild(sb, !CameraIdCache.cameraIds.contains("darkenOnRecord") ? "不会" : "会",
                            "录像变暗, 点击测试指定录像模式");
                }
            }
            case 5: {
                String serverName;
                // An unset key reads as true, matching the default that onClick case 5 uses when
                // it toggles and re-reads the flag.
                if (AppDataPrefs2.instance.getBoolean2("serverMode", true)) {
                    serverName = "测试服";
                }
                else {
                    serverName = "正式服";
                }
                return serverName;
            }
            case 6: {
                final StringBuilder sb = new StringBuilder();
                sb.append("系统内存可用内存：");
                long availableBytes;
                try {
                    final File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    final StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                    // Free bytes on external storage are block size times available blocks. The
                    // long multiplication keeps large volumes from overflowing int.
                    availableBytes = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
                }
                catch (final Exception ex) {
                    ex.printStackTrace();
                    // On any failure the value becomes Long.MAX_VALUE, which the division below
                    // prints as roughly 8.59E9 GB instead of leaving the label without a number.
                    availableBytes = Long.MAX_VALUE;
                }
                // Divides by 2^30 in float arithmetic. For example, 32212254720 bytes prints as
                // 30.0 followed by GB.
                sb.append(availableBytes * 1.0f / 1073741824L);
                sb.append("GB");
                return sb.toString();
            }
            case 7: {
                final StringBuilder sb = new StringBuilder();
                sb.append("OpenGL最大支持纹理大小：");
                sb.append(BufferUtil.maxTextureSize(false));
                sb.append(", 图片导出最大支持大小：");
                sb.append(ResolutionLimits.getMaxBitrate());
                return sb.toString();
            }
            case 8: {
                return "清除GDPR状态";
            }
            default: {
                // A state of -1 means no simulation is active, so the label shows the level
                // measured by CpuLevelHelper. Any other state shows the tier being simulated, and
                // onClick's default case cycles that state.
                final byte level = FileUtils.state;
                String label;
                if (level == -1) {
                    label = "点击模拟中高低端设备,当前设备为：" + levelName(CpuLevelHelper.getPerformanceLevel());
                }
                else {
                    label = "模拟" + levelName(level);
                }
                return label;
            }
        }
    }

    /**
     * Validation runs first, so bad static parameters raise IllegalArgumentException before any
     * exporter is built. Which checks run depends on mode, and mode 24 is the case that inspects
     * the CameraVideoExporter fields passed here.
     */
    public CameraVideoExporter createExporter() {
        this.validateExportParams();
        return new CameraVideoExporter(CameraVideoExporter.lastCameraId, CameraVideoExporter.lastFrameId, CameraVideoExporter.sessionCount, CameraVideoExporter.frameCount, CameraVideoExporter.trimCount, CameraVideoExporter.retryCount, CameraVideoExporter.startTime, CameraVideoExporter.endTime);
    }

    public void validateExportParams() {
        // Every check reads static fields and throws IllegalArgumentException at the first
        // failure, with the offending values in the message. Returning normally means every check
        // for the chosen mode passed.
        switch (this.mode) {
            case 23: {
                if (StringsKt.isBlank(StaticImageExporter.lastCameraId)) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. srcPath == "
                            + StaticImageExporter.lastCameraId);
                }
                if (StaticImageExporter.lastUpdate <= 0L) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. projectId == "
                            + StaticImageExporter.lastUpdate);
                }
                // Both counts must be strictly positive. A zero or negative value in either one
                // rejects the parameters.
                if (StaticImageExporter.activeCount <= 0 || StaticImageExporter.completedCount <= 0) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. srcWidth == "
                            + StaticImageExporter.activeCount + ", srcHeight = "
                            + StaticImageExporter.completedCount);
                }
                // Only negative width or height is rejected, so a zero-area crop passes. For
                // example, right 100 with left 120 gives width -20 and throws.
                if (StaticImageExporter.defaultCrop.width() < 0.0f || StaticImageExporter.defaultCrop.height() < 0.0f) {
                    throw new IllegalArgumentException(ExpressionHelpers.finishMessage(new StringBuilder("Invalid params to create EditVideoExporter. cropRect == [")
                            .append(StaticImageExporter.defaultCrop.left).append(", ")
                            .append(StaticImageExporter.defaultCrop.top).append(", ")
                            .append(StaticImageExporter.defaultCrop.right).append(", "),
                            StaticImageExporter.defaultCrop.bottom, ']'));
                }
                return;
            }
            case 24: {
                // StringsKt.isBlank treats whitespace-only strings as blank, so "  " fails the
                // same way an empty id does.
                if (StringsKt.isBlank(CameraVideoExporter.lastCameraId)) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. srcPath == "
                            + CameraVideoExporter.lastCameraId);
                }
                if (StringsKt.isBlank(CameraVideoExporter.lastFrameId)) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. outputPath == "
                            + CameraVideoExporter.lastFrameId);
                }
                if (CameraVideoExporter.sessionCount <= 0 || CameraVideoExporter.frameCount <= 0) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. srcWidth == "
                            + CameraVideoExporter.sessionCount + ", srcHeight = "
                            + CameraVideoExporter.frameCount);
                }
                if (CameraVideoExporter.trimCount <= 0 || CameraVideoExporter.retryCount <= 0) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. outputWidth == "
                            + CameraVideoExporter.trimCount + ", outputHeight = "
                            + CameraVideoExporter.retryCount);
                }
                if (CameraVideoExporter.duration <= 0L) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. duration == "
                            + CameraVideoExporter.duration);
                }
                final long startTime = CameraVideoExporter.startTime;
                // The start must lie in the half-open range [0, duration). With duration 10000000,
                // a start of 0 passes and a start of 10000000 throws.
                if (startTime < 0L || startTime >= CameraVideoExporter.duration) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. startTimeUs == "
                            + CameraVideoExporter.startTime + ", duration == "
                            + CameraVideoExporter.duration);
                }
                final long endTime = CameraVideoExporter.endTime;
                // The end must lie in (0, duration], so an end equal to the duration passes, while
                // 0 or duration + 1 throws.
                if (endTime <= 0L || endTime > CameraVideoExporter.duration) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. endTimeUs == "
                            + CameraVideoExporter.endTime + ", duration == "
                            + CameraVideoExporter.duration);
                }
                return;
            }
            case 25: {
                if (StringsKt.isBlank(FrameVideoExporter.lastPath)) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. srcPath == "
                            + FrameVideoExporter.lastPath);
                }
                // For this exporter, trimCount is the value that must be positive for the project
                // check. lastStart then serves as the duration bound in the time checks below.
                if (FrameVideoExporter.trimCount <= 0L) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. projectId == "
                            + FrameVideoExporter.trimCount);
                }
                if (FrameVideoExporter.sessionCount <= 0 || FrameVideoExporter.frameCount <= 0) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. srcWidth == "
                            + FrameVideoExporter.sessionCount + ", srcHeight = " + FrameVideoExporter.frameCount);
                }
                if (FrameVideoExporter.lastStart <= 0L) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. duration == "
                            + FrameVideoExporter.lastStart);
                }
                if (FrameVideoExporter.defaultCrop.width() < 0.0f || FrameVideoExporter.defaultCrop.height() < 0.0f) {
                    throw new IllegalArgumentException(ExpressionHelpers.finishMessage(new StringBuilder("Invalid params to create EditVideoExporter. cropRect == [")
                            .append(FrameVideoExporter.defaultCrop.left).append(", ")
                            .append(FrameVideoExporter.defaultCrop.top).append(", ")
                            .append(FrameVideoExporter.defaultCrop.right).append(", "),
                            FrameVideoExporter.defaultCrop.bottom, ']'));
                }
                final long startTime = FrameVideoExporter.startTime;
                // Uses the same half-open rule as mode 24, with lastStart as the bound. For
                // example, with lastStart 5000, a start of 4999 passes and 5000 throws.
                if (startTime < 0L || startTime >= FrameVideoExporter.lastStart) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. startTimeUs == "
                            + FrameVideoExporter.startTime + ", duration == " + FrameVideoExporter.lastStart);
                }
                final long endTime = FrameVideoExporter.endTime;
                if (endTime <= 0L || endTime > FrameVideoExporter.lastStart) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. endTimeUs == "
                            + FrameVideoExporter.endTime + ", duration == " + FrameVideoExporter.lastStart);
                }
                return;
            }
            default: {
                // Any mode other than 23 to 25 lands here. It requires a non-null, non-empty list,
                // a positive timestamp and a positive export count.
                final Collection segments = SlideCameraExporter.cachedList;
                if (segments == null || segments.isEmpty()) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. srcPaths == "
                            + SlideCameraExporter.cachedList);
                }
                if (SlideCameraExporter.lastTimestamp <= 0L) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. projectId == "
                            + SlideCameraExporter.lastTimestamp);
                }
                if (SlideCameraExporter.exportCount <= 0) {
                    throw new IllegalArgumentException("Invalid params to create EditVideoExporter. exportSize == "
                            + SlideCameraExporter.exportCount);
                }
                return;
            }
        }
    }

    @Override
    public ExoPlayer get() {
        // Case 0 and the default share one branch, so every mode throws
        // UnsupportedOperationException and no player is ever returned.
        switch (this.mode) {
            case 0:
            default:
                throw new UnsupportedOperationException("内部不允许持有 Player");
        }
    }

    @Override
    public Object readCurve(final JsonTokenReader reader, final float scale) throws JsonReadException {
        final ArrayList<Float> values = new ArrayList<>();
        // Peeking first lets both a bare number sequence and a bracketed array be accepted.
        // closeArray is called only when openArray was, which keeps the reader balanced.
        final boolean array = reader.peekToken() == TokenType.BEGIN_ARRAY;
        if (array) {
            reader.openArray();
        }
        // Every token is read as a double and narrowed to float. A non-numeric token surfaces as
        // whatever nextDouble throws, typically a JsonReadException.
        while (reader.hasNext()) {
            values.add((float)reader.nextDouble());
        }
        // A single color given as four values starting with 1 is expanded into two equal stops
        if (values.size() == 4 && values.get(0) == 1.0f) {
            // For example, [1, 0.2, 0.4, 0.6] becomes [0, 0.2, 0.4, 0.6, 1, 0.2, 0.4, 0.6], a flat
            // two-stop gradient. mode is forced to 2 whatever it held before.
            values.set(0, 0.0f);
            values.add(1.0f);
            values.add(values.get(1));
            values.add(values.get(2));
            values.add(values.get(3));
            this.mode = 2;
        }
        if (array) {
            reader.closeArray();
        }
        // When mode is -1, the count is values.size() / 4, rounded down, and is written back into
        // mode. For example, 10 values give 2 color stops, and the two leftover values become one
        // opacity stop. Because mode keeps the result, a later call on the same instance reuses
        // that count.
        int stopCount = this.mode;
        if (stopCount == -1) {
            this.mode = values.size() / 4;
            stopCount = this.mode;
        }
        final float[] colorPositions = new float[stopCount];
        final int[] stopColors = new int[stopCount];
        int red = 0;
        int green = 0;
        int i = 0;
        // Each color stop is stored as position, red, green, blue
        while (i < this.mode * 4) {
            final int stop = i / 4;
            final double value = values.get(i);
            switch (i % 4) {
                case 3: {
                    // Components in 0 to 1 are scaled to 0 to 255 by truncation, so 0.5 gives 127.
                    // Alpha is fixed at 255 here. Red and green come from the two earlier
                    // iterations of the same stop.
                    stopColors[stop] = Color.argb(255, red, green, (int)(value * 255.0));
                    break;
                }
                case 2: {
                    green = (int)(value * 255.0);
                    break;
                }
                case 1: {
                    red = (int)(value * 255.0);
                    break;
                }
                case 0: {
                    float position;
                    // A position that does not exceed the previous stored position has 0.01 added
                    // to its own value. For example, 0.5 after 0.5 is stored as 0.51, which keeps
                    // equal positions from colliding in the binary searches below.
                    if (stop > 0 && colorPositions[stop - 1] >= (position = (float)value)) {
                        colorPositions[stop] = position + 0.01f;
                        break;
                    }
                    colorPositions[stop] = (float)value;
                    break;
                }
            }
            ++i;
        }
        // This color-only gradient is returned unchanged when no values are left over for opacity
        // stops.
        ColorGradient gradient = new ColorGradient(colorPositions, stopColors);
        // Remaining values are opacity stops stored as position, opacity
        if (values.size() > this.mode * 4) {
            // The leftovers are read as pairs, and since mode*4 is even, even indices are
            // positions and odd indices are opacities. For example, leftovers [0, 1, 1, 0.5] give
            // positions [0, 1] and opacities [1, 0.5].
            final int opacityCount = (values.size() - this.mode * 4) / 2;
            final float[] opacityPositions = new float[opacityCount];
            final float[] opacities = new float[opacityCount];
            int j = this.mode * 4;
            int opacityIndex = 0;
            while (j < values.size()) {
                if (j % 2 == 0) {
                    opacityPositions[opacityIndex] = values.get(j);
                }
                else {
                    opacities[opacityIndex] = values.get(j);
                    ++opacityIndex;
                }
                ++j;
            }
            final float[] positions = gradient.positions;
            float[] copy = positions;
            // With no color stops, the opacity positions are used as the full position list
            // without merging.
            if (positions.length == 0) {
                copy = opacityPositions;
            }
            else if (opacityCount != 0) {
                // Merge both sorted position lists, dropping duplicates
                final int total = positions.length + opacityCount;
                final float[] merged = new float[total];
                int duplicates = 0;
                int colorIndex = 0;
                int opacityStop = 0;
                // A standard two-way merge in which NaN marks an exhausted list. The NaN tests are
                // needed because any comparison with NaN is false. Equal positions consume both
                // inputs and count one duplicate.
                for (int k = 0; k < total; ++k) {
                    float colorPosition;
                    if (colorIndex < positions.length) {
                        colorPosition = positions[colorIndex];
                    }
                    else {
                        colorPosition = Float.NaN;
                    }
                    float opacityPosition = Float.NaN;
                    if (opacityStop < opacityCount) {
                        opacityPosition = opacityPositions[opacityStop];
                    }
                    // After both lists run out, the remaining iterations store NaN, and exactly
                    // that many slots equal the duplicate count. For example, colors [0, 1] merged
                    // with opacity stops [0, 0.5, 1] give [0, 0.5, 1, NaN, NaN] with 2 duplicates,
                    // which trims to three entries.
                    if (Float.isNaN(opacityPosition) || colorPosition < opacityPosition) {
                        merged[k] = colorPosition;
                        ++colorIndex;
                    }
                    else if (Float.isNaN(colorPosition) || opacityPosition < colorPosition) {
                        merged[k] = opacityPosition;
                        ++opacityStop;
                    }
                    else {
                        merged[k] = colorPosition;
                        ++colorIndex;
                        ++opacityStop;
                        ++duplicates;
                    }
                }
                if (duplicates == 0) {
                    copy = merged;
                }
                else {
                    copy = Arrays.copyOf(merged, total - duplicates);
                }
            }
            final int[] newColors = new int[copy.length];
            for (int k = 0; k < newColors.length; ++k) {
                final float position = copy[k];
                // Both searches rely on ascending position arrays. A non-negative result is an
                // exact match, and a negative result encodes the insertion point.
                final int colorSearch = Arrays.binarySearch(colorPositions, position);
                int opacitySearch = Arrays.binarySearch(opacityPositions, position);
                final int[] colors = gradient.colors;
                // This branch runs when the position is a color stop and the opacity search
                // returns zero or less, meaning the position is either not an opacity position or
                // is the first one.
                if (colorSearch >= 0 && opacitySearch <= 0) {
                    // A color stop: interpolate its opacity between the opacity stops
                    final int color = colors[colorSearch];
                    int argb;
                    // With fewer than two opacity stops, or a position at or before the first one,
                    // the first opacity is applied. Otherwise the scan stops at the first opacity
                    // stop at or beyond the position, or at the last stop.
                    if (opacityCount >= 2 && !(position <= opacityPositions[0])) {
                        int index = 1;
                        while (true) {
                            if (index >= opacityCount) {
                                throw new IllegalArgumentException("Unreachable code.");
                            }
                            final float stopPosition = opacityPositions[index];
                            if (stopPosition < position && index != opacityCount - 1) {
                                ++index;
                                continue;
                            }
                            int alpha;
                            // At or past the found stop, that stop's opacity is used directly.
                            // Otherwise opacity is interpolated linearly from the previous stop.
                            // For example, stops (0, 1.0) and (1, 0.5) give a color stop at 0.5 an
                            // opacity of 0.75, which is alpha 191.
                            if (stopPosition <= position) {
                                alpha = (int)(opacities[index] * 255.0f);
                            }
                            else {
                                final float previousPosition = opacityPositions[index - 1];
                                final float previousOpacity = opacities[index - 1];
                                final float opacity = opacities[index];
                                final PointF point = CurveUtils.scratchPoint;
                                alpha = (int)(((opacity - previousOpacity) * ((position - previousPosition) / (stopPosition - previousPosition)) + previousOpacity) * 255.0f);
                            }
                            argb = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
                            break;
                        }
                    }
                    else {
                        argb = Color.argb((int)(opacities[0] * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
                    }
                    newColors[k] = argb;
                }
                else {
                    // An opacity stop: interpolate its color between the color stops
                    if (opacitySearch < 0) {
                        // Turns a negative search result into its insertion point, -(r + 1). For
                        // example, -3 becomes 2, which then indexes the opacities array.
                        opacitySearch = -(opacitySearch + 1);
                    }
                    final float opacity = opacities[opacitySearch];
                    int argb;
                    // With at least two color stops, and a position other than the first color
                    // position, the color is interpolated. Otherwise colors[0] is used as stored,
                    // keeping its opaque alpha instead of this stop's opacity.
                    if (colors.length >= 2 && position != colorPositions[0]) {
                        int index = 1;
                        while (true) {
                            if (index >= stopCount) {
                                throw new IllegalArgumentException("Unreachable code.");
                            }
                            final float stopPosition = colorPositions[index];
                            if (stopPosition < position && index != stopCount - 1) {
                                ++index;
                                continue;
                            }
                            // A position at or past the last color stop takes that stop's color,
                            // with alpha set from this opacity stop.
                            if (index == stopCount - 1 && position >= stopPosition) {
                                argb = Color.argb((int)(opacity * 255.0f), Color.red(colors[index]), Color.green(colors[index]), Color.blue(colors[index]));
                                break;
                            }
                            final int previous = index - 1;
                            final float previousPosition = colorPositions[previous];
                            final int color = colors[index];
                            // The fraction is how far the position lies between the neighbouring
                            // color stops. For example, 0.25 between stops at 0 and 0.5 gives 0.5.
                            // Alpha is then replaced by this stop's opacity.
                            final int blended = ColorBlend.blend((position - previousPosition) / (stopPosition - previousPosition), colors[previous], color);
                            argb = Color.argb((int)(opacity * 255.0f), Color.red(blended), Color.green(blended), Color.blue(blended));
                            break;
                        }
                    }
                    else {
                        argb = colors[0];
                    }
                    newColors[k] = argb;
                }
            }
            // The result carries the merged positions, each with a color that already includes its
            // alpha.
            gradient = new ColorGradient(copy, newColors);
        }
        return gradient;
    }

    @Override
    public void onClick() {
        // Each case advances the same global that getLabel reads for that mode. Modes 6 to 8
        // change nothing, so their rows are display-only.
        switch (this.mode) {
            case 0: {
                PortraitParams.useLowConfig = !PortraitParams.useLowConfig;
                break;
            }
            case 1: {
                final SourceType encoderMode = DefaultSources.defaultSourceType;
                SourceType next;
                // Cycles ONLINE_RULE, then SOFTWARE, then HARDWARE, then back to ONLINE_RULE, in
                // the same order the labels appear.
                switch (encoderMode) {
                    case ONLINE_RULE: {
                        next = SourceType.SOFTWARE;
                        break;
                    }
                    case SOFTWARE: {
                        next = SourceType.HARDWARE;
                        break;
                    }
                    case HARDWARE: {
                        next = SourceType.ONLINE_RULE;
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                DefaultSources.defaultSourceType = next;
                break;
            }
            case 2: {
                final RuleType maxResolution = DefaultSources.defaultRuleType;
                RuleType next;
                // Goes from ONLINE_RULE to NO_LIMIT and then steps down one limit per click, so
                // 1920 becomes 1600. After 360 it wraps back to ONLINE_RULE.
                switch (maxResolution) {
                    case ONLINE_RULE: {
                        next = RuleType.NO_LIMIT;
                        break;
                    }
                    case NO_LIMIT: {
                        next = RuleType._1920;
                        break;
                    }
                    case _1920: {
                        next = RuleType._1600;
                        break;
                    }
                    case _1600: {
                        next = RuleType._1440;
                        break;
                    }
                    case _1440: {
                        next = RuleType._1280;
                        break;
                    }
                    case _1280: {
                        next = RuleType._1080;
                        break;
                    }
                    case _1080: {
                        next = RuleType._960;
                        break;
                    }
                    case _960: {
                        next = RuleType._800;
                        break;
                    }
                    case _800: {
                        next = RuleType._720;
                        break;
                    }
                    case _720: {
                        next = RuleType._540;
                        break;
                    }
                    case _540: {
                        next = RuleType._360;
                        break;
                    }
                    case _360: {
                        next = RuleType.ONLINE_RULE;
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                DefaultSources.defaultRuleType = next;
                break;
            }
            case 3: {
                // Cycles 0 through 6, so 6 wraps to 0. Value 6 is the state that getLabel shows as
                // "false".
                AppDataPrefs2.dataVersion = (AppDataPrefs2.dataVersion + 1) % 7;
                break;
            }
            case 4: {
                final AppDataPrefs2 prefs = AppDataPrefs2.instance;
                // Cycles 0, 1, 2. A stored value outside that range, such as 5, wraps to 0 on the
                // next click.
                prefs.putInt("videoCaptureMode", (prefs.getVideoCaptureMode() + 1) % 3);
                break;
            }
            case 5: {
                final PrefsStore prefs = AppDataPrefs2.instance;
                // The flag is written before it is read back, so useLocalRes follows the new
                // server setting. It becomes true only when CamApp.isCompatible is also set.
                prefs.putBoolean("serverMode", !prefs.getBoolean2("serverMode", true));
                final boolean previous = ResourceUrls.useLocalRes;
                ResourceUrls.useLocalRes = (CamApp.isCompatible && prefs.getBoolean2("serverMode", true));
                break;
            }
            case 6: {
                break;
            }
            case 7: {
                break;
            }
            case 8: {
                break;
            }
            default: {
                // Cycles the simulated device level from -1 (none) through 4
                ++FileUtils.state;
                // Takes the state from -1 up to 4 and wraps from 5 back to -1. For example, 4
                // becomes 5 and then -1, which returns the label to the measured device level.
                if (FileUtils.state > 4) {
                    FileUtils.state = -1;
                    break;
                }
                break;
            }
        }
    }

    /**
     * mode keeps Java's default of 0, which is the portrait-configuration row and the shared
     * branch in get.
     */
    public SettingItem() {
    }

    public SettingItem(final Context context) {
        try {
            // The receiver is constructed with this instance and registered for battery-change
            // broadcasts. Any Throwable is swallowed so construction still succeeds, and mode
            // stays 0 either way.
            context.registerReceiver(new FloatServiceOpReceiver(this, 0), new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        }
        catch (final Throwable t) {
            // Registration failures are ignored
        }
    }

    private void setMode(final int mode) {
        this.mode = mode;
    }

    public SettingItem(final int mode, final int b) {
        // Delegates to initMode, passing both arguments, so the same range handling applies.
        this.initMode(mode, b);
    }

    private void initMode(final int mode, final int b) {
        // The raw value is stored first. The switch then keeps 1 to 29 as they are and resets
        // every other value to 0. For example, 42 and -1 both end as 0, so the -1 that readCurve
        // treats as "infer the count" can only come from SettingItem(int).
        this.mode = mode;
        switch (mode) {
            case 29: {
                this.setMode(29);
                break;
            }
            case 28: {
                this.setMode(28);
                break;
            }
            case 27: {
                this.setMode(27);
                break;
            }
            case 26: {
                this.setMode(26);
                break;
            }
            case 25: {
                this.setMode(25);
                break;
            }
            case 24: {
                this.setMode(24);
                break;
            }
            case 23: {
                this.setMode(23);
                break;
            }
            case 22: {
                this.setMode(22);
                break;
            }
            case 21: {
                this.setMode(21);
                break;
            }
            case 20: {
                this.setMode(20);
                break;
            }
            case 19: {
                this.setMode(19);
                break;
            }
            case 18: {
                this.setMode(18);
                break;
            }
            case 17: {
                this.setMode(17);
                break;
            }
            case 16: {
                this.setMode(16);
                break;
            }
            case 15: {
                this.setMode(15);
                break;
            }
            case 14: {
                this.setMode(14);
                break;
            }
            case 13: {
                this.setMode(13);
                break;
            }
            case 12: {
                this.setMode(12);
                break;
            }
            case 11: {
                this.setMode(11);
                break;
            }
            case 10: {
                this.setMode(10);
                break;
            }
            case 9: {
                this.setMode(9);
                break;
            }
            case 8: {
                this.setMode(8);
                break;
            }
            case 7: {
                this.setMode(7);
                break;
            }
            case 6: {
                this.setMode(6);
                break;
            }
            case 5: {
                this.setMode(5);
                break;
            }
            case 4: {
                this.setMode(4);
                break;
            }
            case 3: {
                this.setMode(3);
                break;
            }
            case 2: {
                this.setMode(2);
                break;
            }
            case 1: {
                this.setMode(1);
                break;
            }
            default: {
                this.setMode(0);
                break;
            }
        }
    }
}
