package app.thumb;

import java.util.LinkedList;

import app.callback2.ExtractCallback;
import app.callback2.KeyFrameCallback;

/**
 * 缩略图提取器的接口
 */
public interface ThumbExtractor {
    /**
     * 初始化
     *
     * @return 是否成功
     */
    boolean init(int thumbArea);

    /**
     * 关键帧之间的间隔
     */
    long getFrameInterval();

    /**
     * 提取视频关键帧
     *
     * @param startTime 开始时间
     * @param endTime   最后时间
     * @param gap       要提取的时间间隔
     * @param callback  回调
     * @param ret       结果集合
     * @throws IllegalArgumentException ret必须为空
     *                                  s>e或者gap<=0不合法
     */
    void extractKeyFrames(LinkedList ret,
                          long startTime, long endTime,
                          long gap, KeyFrameCallback callback);

    /**
     * 提取所有帧
     *
     * @param startTime 开始时间
     * @param endTime   最后时间
     * @param gap       要提取的时间间隔
     * @param callback  回调
     * @param ret       结果集合
     * @throws IllegalArgumentException ret必须为空
     *                                  s>e或者gap<=0不合法
     */
    void extractFrames(LinkedList ret,
                       long startTime, long endTime,
                       long gap, ExtractCallback callback);

    /**
     * Frees the decoder or retriever. OnlyKeyFrameExtractor ignores repeated calls, and because
     * its init checks only for a null retriever, it can be initialised again after this.
     */
    void release();
}
