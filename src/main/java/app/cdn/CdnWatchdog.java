/*
 * Shared state and control for CDN failover. It owns the bounded error queue, the failure counters
 * and their locks, the list of tried URLs, and the worker thread running CdnTask mode 0.
 * Construction loads the ad list, creates a user agent, posts a timer start to the main looper,
 * then starts the worker. The worker calls switchToNextUrl and resetOrStop to move to the next
 * do.json URL or to give up.
 */
package app.cdn;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import app.media.TaggedHandler;

import com.prilaren.cdn.CdnUrl;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public final class CdnWatchdog {
	/**
	 * Host list decoded from the ad.json asset by getAdUrls.
	 */
	public List adUrls;
	/**
	 * do.json host list, filled by CdnListCallback.
	 */
	public List cdnUrls;
	public String userAgent;
	public TaggedHandler listener;
	public Handler handler;
	public CountDownTimer timer;
	public Thread worker;
	public volatile boolean stopped;
	public static final int MODE = 0;
	/**
	 * Capacity is 30, set in the constructor; producers use offer, so errors are dropped while it
	 * is full.
	 */
	public final LinkedBlockingQueue<CdnError> errorQueue;
	/**
	 * URLs already switched to from either list; each is chosen at most once until resetOrStop
	 * clears this.
	 */
	public final ArrayList<CdnUrl> triedUrls = new ArrayList<>();

	public volatile boolean configLoaded = false;
	/**
	 * Set by the first resetOrStop call, so the next call stops the watchdog instead.
	 */
	public boolean reset = false;
	public boolean cancelled = false;
	public boolean requested = false;

	public final Object timerLock = new Object();
	public final Object errorLock = new Object();
	public final Object queueLock = new Object();

	/**
	 * Counted failures since the last switch or tick; changed under timerLock.
	 */
	public volatile int failCount = 0;
	public volatile int errorCount = 0;

	/**
	 * Loads the ad list from the asset when it is null or empty, and substitutes an empty list if
	 * parsing yields null, so callers never get null.
	 */
	public List getAdUrls() {
		if (adUrls == null || adUrls.isEmpty()) {
			String json = EncryptShaderUtil.instance.getShaderStringFromAsset("ad.json");
			Class[] classes = {CdnUrl.class};
			adUrls = (List) JsonUtil.fromJsonList(ArrayList.class, json, classes);
		}
		if (adUrls == null) {
			adUrls = new ArrayList<>();
		}
		return adUrls;
	}

	public CdnWatchdog() {
		getAdUrls();

		generateUserAgent();

		startTimer();
		errorQueue = new LinkedBlockingQueue<>(30);
		if (worker == null) {
			worker = new Thread(new CdnTask(this, MODE));
			worker.start();
		}
	}

	/**
	 * Posts a mode-1 CdnTask to the main looper, which replaces any existing timer with a new
	 * CdnTimer there.
	 */
	public void startTimer() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(new CdnTask(this, 1));
	}

	public void generateUserAgent() {
		userAgent = String.format("%s %s/%s", UUID.randomUUID().toString().replace("-", ""), "Xiaochaihu", "1.0.20201228");
	}

	/**
	 * The first call gives the same URLs another round: failCount reset, new user agent, triedUrls
	 * cleared. Later calls post a timer cancel to the main thread, set cancelled and stopped so
	 * the worker loop ends, and drop queued errors.
	 */
	public void resetOrStop() {
		if (!reset) {
			synchronized (timerLock) {
				failCount = 0;
			}
			generateUserAgent();
			triedUrls.clear();
			reset = true;
		} else {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new CdnTask(this, 2));

			cancelled = true;
			stopped = true;
			errorQueue.clear();
		}
	}

	/**
	 * Picks the first do.json URL not yet tried, marks it tried, clears the count and queue, and
	 * applies it through the listener's CdnManager payload. Returns false when the list is empty
	 * or every entry has been tried.
	 */
	public boolean switchToNextUrl() {
		if (cdnUrls != null && !cdnUrls.isEmpty()) {
			for (CdnUrl it : (List<CdnUrl>) cdnUrls) {
				if (!triedUrls.contains(it)) {
					triedUrls.add(it);
					synchronized (timerLock) {
						failCount = 0;
					}
					synchronized (queueLock) {
						errorQueue.clear();
					}
					TaggedHandler lis = listener;
					if (lis != null) {
						((CdnManager) lis.payload).updateUrls(it);
					}
					return true;
				}
			}
		}
		return false;
	}

}
