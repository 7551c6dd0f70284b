/*
 * Installs itself as the process's default uncaught-exception handler and keeps the handler that
 * was there before. On a crash it asks the current CrashHandler whether to report, then passes the
 * crash to the CrashDialog. Finally it forwards the crash to the extra handlers and to the
 * previous default handler. Crashes are throttled by uptime, and a throttled crash is not
 * forwarded at all.
 */
package app.crash;

import android.content.Context;
import android.os.SystemClock;

import kotlin.ExceptionsKt;
import com.prilaren.camcorder.dialog.CrashDialog;

import app.refund.AppCache;
import app.refund.CrashHandler;

import java.util.HashSet;
import java.util.List;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final HashSet handlers = new HashSet();
    public Thread.UncaughtExceptionHandler defaultHandler;
    public CrashDialog reporter;
    public static CrashReporter instance;
    public volatile boolean enabled = true;
    public long lastCrashTime = -1L;

    public CrashReporter() {
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The check keeps the reporter from chaining to itself. defaultHandler is always null at
        // this point in a new object, so the previous handler lands in defaultHandler and handlers
        // stays empty here.
        if (defaultUncaughtExceptionHandler != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);
            if (this.defaultHandler == null) {
                this.defaultHandler = defaultUncaughtExceptionHandler;
            } else {
                this.handlers.add(defaultUncaughtExceptionHandler);
            }
        }
    }

    // Passes the crash on to the other registered handlers, then to the previous default handler.
    public final void dispatch(Thread thread, Throwable throwable) {
        try {
            // Each extra handler runs inside its own try, so one that throws doesn't stop the rest
            // or the default handler.
            for (Object handler : this.handlers) {
                try {
                    ((Thread.UncaughtExceptionHandler) handler).uncaughtException(thread, throwable);
                } catch (Throwable throwable2) {
                }
            }
            this.defaultHandler.uncaughtException(thread, throwable);
        } catch (Throwable throwable2) {
        }
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Crashes within 20 seconds of the previous one are ignored.
        synchronized (this) {
            // lastCrashTime starts at -1, so the first crash always passes. A second crash within
            // 20000 ms of uptime returns before the try, so it skips the dispatch in finally as
            // well.
            if (SystemClock.uptimeMillis() - this.lastCrashTime < 20000L) {
                return;
            }
            this.lastCrashTime = SystemClock.uptimeMillis();
        }
        // Wall-clock time is captured for the dialog, separate from the uptime clock used for
        // throttling.
        long l = System.currentTimeMillis();
        try {
            this.lastCrashTime = SystemClock.uptimeMillis();
            if (this.enabled) {
                CrashHandler crashHandler = (CrashHandler) AppCache.LOCK.current;
                boolean handled;
                if (crashHandler != null) {
                    try {
                        // Only a false return suppresses the dialog. A throwing handler, or no
                        // handler at all, counts as handled, so reporting goes on.
                        handled = crashHandler.onCrash(throwable, thread);
                    } catch (Throwable throwable2) {
                        handled = true;
                    }
                } else {
                    handled = true;
                }
                if (handled) {
                    for (Object pending : (List) AppCache.LOCK.firstList) {
                        try {
                            ExceptionsKt.stackTraceToString(throwable);
                        } catch (Throwable throwable2) {
                            Context context = AppCache.appContext;
                        }
                    }
                    CrashDialog reporter = this.reporter;
                    if (reporter != null) {
                        this.reporter.handleCrash(l, thread, throwable);
                    }
                }
            } else {
                Context context = AppCache.appContext;
            }
        } catch (Throwable throwable4) {
            Context context = AppCache.appContext;
        } finally {
            // Runs even when reporting throws, so the crash always reaches the other handlers once
            // it has passed the throttle.
            this.dispatch(thread, throwable);
        }
    }

}
