/*
 * Wraps an ExportSession that plays a serial-frame animation. setFrames builds a new ExportContext
 * as frameDriver with a fixed 30.0 scale and 59 frames, wraps it in a FrameConfig, and swaps it in
 * on the main thread. When a config already exists, the old frame cache is released first.
 * getProgress reads frameDriver to report progress as a value from 0 to 1.
 */
package com.prilaren.camcorder.view.serialframes;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.prilaren.camcorder.dialog.KeyEventHandler;

import app.export.ExportContext;
import app.export.ExportSession;
import app.export.FrameConfig;
import app.export.SerialFrameCache;

/** 序列帧控制器与动画对象的包装类 */
public class SerialFrameWrapView extends ExportSession {
  public SerialFrameWrapView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  // 帧控制器，用于实现动画
  public ExportContext frameDriver;

  // 设置序列帧
  public final void setFrames(KeyEventHandler keyEventHandler) {
    var driver = new ExportContext(this, keyEventHandler);
    this.frameDriver = driver;

    // 填充基础数据：30fps，共59帧
    driver.retries += 1;
    driver.scale = 30.0;
    driver.frameCount = 59;
    // 59 frames times 1000000 divided by 30.0 gives about 1966666.67, and the cast truncates this
    // to 1966666.
    driver.startUs = (long) (driver.frameCount * 1000000L / driver.scale);

    var config = new FrameConfig(driver);

    // 设置配置项，只允许在主线程调用
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException("???");
    }
    // 替换配置前释放旧的帧缓存
    if (this.frameConfig != null) {
      SerialFrameCache oldCache = this.frameCache;
      if (oldCache != null) {
        oldCache.release();
      }
    }
    this.frameConfig = config;
    // The bitmap is cleared, so nothing from the previous frames is drawn with the new config.
    this.frameBitmap = null;

    // 初始化帧数据
    if (isAttachedToWindow()) {
      this.frameCache = new SerialFrameCache(this.frameConfig, null);

      invalidate();
    }
  }

  public float getProgress() {
    ExportContext exportContext = frameDriver;
    if (exportContext != null) {
      try {
        // Example: endUs 983333 over startUs 1966666 gives about 0.5. The result is clamped to the
        // range 0 to 1.
        float relative = exportContext.endUs * 1f / exportContext.startUs;

        return Math.min(Math.max(relative, 0f), 1f);
      } catch (Exception e) {
        // 计算失败时进度按0处理
      }
    }

    // With no driver set, progress is 0.
    return 0f;
  }
}
