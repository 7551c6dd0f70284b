package com.bumptech.glide;

import android.content.Context;
import android.content.pm.PackageInfo;

import analytics.AnalyticsConfig;
import analytics.AnalyticsEvent;

import app.cpu2.CpuLevelHelper;

import com.prilaren.gautil.debug.DebugHolder;
import com.prilaren.gautil.debug.DebugRecorder;
import com.prilaren.gautil.debug.RecordTask;

import java.util.List;
import java.util.function.Function;

/**
 * The app's analytics facade. Each event method sends one event name under its own category and,
 * while the event recorder is on, records it for the debug screens.
 */
public final class Analytics {

    /** Application context, set at start-up. */
    public static Context context;
    /** Set true at start-up once the facade is configured. */
    public static boolean configured;
    /** Known, base and extra CPU lists handed to FileUtils.findMatchingCpuBean. */
    public static List cpuKnown;
    public static List cpuBase;
    public static List cpuExtra;
    /** Turns a rank request into the stored CPU rank. */
    public static Function rankResolver;

    private Analytics() {
    }

    /** 首页 */
    public static void logHome(String event) {
        log("home", event);
    }

    /** 导入 */
    public static void logImport(String event) {
        log("import", event);
    }

    /** 设置页 */
    public static void logSetting(String event) {
        log("setting", event);
    }

    /** slide camera */
    public static void logSlide(String event) {
        log("slide", event);
    }

    /** 预览页 */
    public static void logPreview(String event) {
        log("preview", event);
    }

    /** 编辑页 */
    public static void logEdit(String event) {
        log("edit", event);
    }

    /** 编辑页 entry */
    public static void logEditEnter(String event) {
        log("edit_enter", event);
    }

    /** 渲染 */
    public static void logRender(String event) {
        log("render", event);
    }

    /** 样图页 */
    public static void logSample(String event) {
        log("sample", event);
    }

    /** 上新 */
    public static void logNewCamera(String event) {
        log("new_camera", event);
    }

    /** 首页人像 */
    public static void logPortrait(String event) {
        log("portrait", event);
    }

    /** 工程页 */
    public static void logProject(String event) {
        log("project", event);
    }

    /** 边框 */
    public static void logFrame(String event) {
        log("frame", event);
    }

    /** 效果 */
    public static void logEffect(String event) {
        log("effect", event);
    }

    /** 无试用 */
    public static void logTrial(String event) {
        log("trial", event);
    }

    /** 激励弹窗 */
    public static void logReward(String event) {
        log("reward", event);
    }

    /** 试用_内购 */
    public static void logTrialPay(String event) {
        log("trial_pay", event);
    }

    /** 样图页_试用 */
    public static void logSampleTrial(String event) {
        log("sample_trial", event);
    }

    /** 内购 */
    public static void logPay(String event) {
        log("pay", event);
    }

    /** 边框上新 */
    public static void logFrameUpdate(String event) {
        log("frame_update", event);
    }

    /** 打分 */
    public static void logRate(String event) {
        log("rate", event);
    }

    /** 闪屏 */
    public static void logFlash(String event) {
        log("flash", event);
    }

    /** 皮肤 */
    public static void logSkin(String event) {
        log("skin", event);
    }

    /** Sends a prepared event under its own category. */
    public static void logEvent(AnalyticsEvent event) {
        if (event == null) return;
        log(event.getCategory(), event.getId());
    }

    /** True on devices whose performance level is high (2) or upper-middle (4). */
    public static boolean isHighPerformance() {
        byte level = CpuLevelHelper.getPerformanceLevel();
        return level == 2 || level == 4;
    }

    /** Pixel count of a 16:9 frame whose short side is size. */
    public static int pixelCount16By9(int size) {
        return (int) ((long) size * size * 16 / 9);
    }

    private static void log(String category, String event) {
        AnalyticsConfig.tracker.onEvent(category, event);
        DebugRecorder recorder = DebugHolder.recorder;
        synchronized (recorder) {
            if (recorder.recordingEnabled && recorder.executor != null) {
                String version = appVersion();
                recorder.executor.execute(new RecordTask(recorder, version, event, 1));
                recorder.executor.execute(new RecordTask(recorder, version, event, 0));
            }
        }
    }

    private static String appVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
