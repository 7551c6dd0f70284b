/*
 * Owns the shared caches, the executor for ThumbTasks, a Handler on the thread that called init,
 * and the list of live clients. Workers hand results back through postTask, which counts pending
 * tasks under poolLock and posts them to that handler. init must run on a thread with a Looper
 * before any use. release cancels every client, queues their cleanup and a final task on a
 * separate thread, and detaches the handler so later postTask calls return false.
 */
package app.callback2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.bitmapcache.ThumbBmCache;
import app.executor.TimedTask;
import app.export.NamedThreadFactory;
import app.framecache.ThumbCache;
import com.prilaren.camcorder.camerakit.videocapture.TaskRunnable;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 在创建该类后必须调用{@link #init()}
 * 退出时必须调用{@link #release()}
 */
public final class ThumbManager {
    public static final int DEFAULT_MODE;
    public static final long RELEASE_DELAY_MS;

    /**
     * Live clients in creation order; abandon and release remove them.
     */
    public final LinkedList clients;
    /**
     * Maps (path, time) keys to frame times; fillFromPool reads it under its own lock.
     */
    public final ThumbCache keyPool;

    /**
     * Monitor for pendingTasks; waiters on it are notified when a post fails.
     */
    public final int[] poolLock;
    public ThumbBmCache thumbCache;
    /**
     * Raised before each post and lowered again if the post fails.
     */
    public int pendingTasks;
    public int thumbArea;
    public Looper looper;
    public Handler handler;
    public ThumbExecutor extractorFactory;

    static {
        DEFAULT_MODE = 0;
        RELEASE_DELAY_MS = TimeUnit.MINUTES.toMillis(1);
    }

    {
        clients = new LinkedList();
        keyPool = new ThumbCache();

        poolLock = new int[0];
        pendingTasks = 0;
    }

    public ThumbManager() {
    }

    public ThumbClient createClient(MediaMetadata v) {
        String path = v.filePath;
        // Extractor factories in the order they are tried: type 0 first, then type 1.
        List extractors = Arrays.asList(
                new ExtractorSupplier(v, 0),
                new ExtractorSupplier(v, 1)
        );

        Looper.myLooper();
        Objects.requireNonNull(path);
        // The client takes the manager's thumbArea, which is 40000 after init and 0 before.
        ThumbClient client = new ThumbClient(this, path, extractors, thumbArea);

        clients.add(client);
        return client;
    }

    public boolean postTask(Runnable task) {
        // Before init or after release there is no handler, so the task is refused and the caller
        // must release its own retains.
        if (!isInitialized()) return false;
        {
            synchronized (poolLock) {
                pendingTasks++;
            }
            // On a failed post the counter is restored and waiters on poolLock are woken, so none
            // of them waits for a task that will not run.
            if (!handler.post(new TaskRunnable(20, this, task))) {
                synchronized (poolLock) {
                    pendingTasks--;
                    poolLock.notifyAll();
                }
                return false;
            }
        }
        return true;
    }

    private boolean isInitialized() {
        return looper != null;
    }

    /**
     * Must run on a thread with a Looper, and a second call throws. It sets the thumb area to
     * 40000, creates the worker executor and caps the bitmap cache at 50 MiB.
     */
    public void init() {
        Looper looper = Looper.myLooper();
        if (isInitialized()) {
            throw new IllegalStateException("has initialized.");
        } else {
            if (looper != null) {
                thumbArea = 40000;
                this.looper = looper;
                this.handler = new Handler(this.looper);

                extractorFactory = new ThumbExecutor(
                        new NamedThreadFactory(9));

                this.thumbCache = new ThumbBmCache();
                this.thumbCache.setMaxSize(50 * 1024 * 1024);

                Log.d("ThumbManager", "init: ");
            } else {
                throw new IllegalArgumentException("looper null.");
            }
        }
    }

    public void release() {
        Log.d("ThumbManager", "release: ");
        if (!isInitialized()) {
            return;
        }
        Looper.myLooper();

        // Shared counter that starts at the client count and is passed to each client's release
        // task and to the final task.
        int[] count = new int[1];
        count[0] = clients.size();
        Iterator ic = clients.iterator();
        while (ic.hasNext()) {
            ThumbClient client = (ThumbClient) ic.next();
            client.cancelPending();

            extractorFactory.execute(new TimedTask(
                    new TaskRunnable(18, client, count),
                    System.currentTimeMillis(),
                    "ThumbManager_" + "release client->" + client));

            // Marked abandoned so that later calls on the client fail in ensureAlive.
            client.abandoned = true;
        }
        clients.clear();

        ExecutorService releaseDelay = Executors.newSingleThreadExecutor(
                new NamedThreadFactory(10));

        // shutdown stops new submissions but lets the queued client release tasks run.
        extractorFactory.shutdown();
        // The final task runs on its own single thread, which shuts down after it.
        releaseDelay.execute(new TaskRunnable(19, this, count));
        releaseDelay.shutdown();

        // Clearing looper makes isInitialized false, so postCleanup-free postTask refuses work and
        // init may run again.
        this.looper = null;
        this.handler = null;
    }
}
