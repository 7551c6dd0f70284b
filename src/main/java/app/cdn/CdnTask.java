/*
 * Runnable whose mode selects a job for a CdnWatchdog: mode 0 is the worker loop that drains the
 * error queue, mode 1 starts a fresh CdnTimer, and any other mode cancels the timer. The worker
 * filters and classifies each queued failure, then counts those seen while online that are neither
 * 404 nor 2xx. At ten it switches to an untried ad URL, then to an untried do.json URL, requesting
 * do.json if that list isn't loaded. As a last step it asks the watchdog to reset or stop.
 */
package app.cdn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.media.TaggedHandler;

import com.prilaren.cdn.CdnUrl;
import com.prilaren.utils.AppUtils;
import com.prilaren.utils.http.Http;

import java.io.IOException;
import java.net.HttpRetryException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownServiceException;
import java.util.Iterator;
import java.util.List;

public final class CdnTask implements Runnable {

	public final int mode;
	public final CdnWatchdog owner;

	public CdnTask(CdnWatchdog mdg, int mode) {
		this.mode = mode;
		owner = mdg;
	}

	@Override
	public void run() {
		switch (mode) {
			case 0:
				processErrors();
				return;
			// Mode 1 cancels any current timer by running a mode-2 task inline, then starts and
			// stores a new CdnTimer, so only one timer stays referenced.
			case 1:
				CdnWatchdog watchdog = owner;
				if (watchdog.handler == null) {
					watchdog.handler = new Handler(Looper.getMainLooper());
				}
				new CdnTask(watchdog, 2).run();
				(watchdog.timer = new CdnTimer(this)).start();
				return;
			// Any mode other than 0 or 1 cancels and clears the stored timer.
			default:
				if (owner.timer != null) {
					owner.timer.cancel();
					owner.timer = null;
				}
				return;
		}
	}

	/**
	 * Loops on the worker thread until stopped is set. take() blocks while the queue is empty, and
	 * stopped is rechecked after each take, so a stop takes effect once the next item or
	 * interruption arrives.
	 */
	private void processErrors() {
		while (!owner.stopped) {
			CdnError error = null;
			try {
				// take runs under queueLock, the same lock that guards the clear() calls on this
				// queue.
				synchronized (owner.queueLock) {
					error = owner.errorQueue.take();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (owner.stopped) {
				break;
			}
			if (error != null) {
				IOException exception = error.exception;
				int statusCode = error.code;
				String url = error.message;
				// A failure counts only if its URL is empty or contains one of the manager's four
				// current base URLs; errors from other hosts are ignored.
				if (TextUtils.isEmpty(url) || url.contains(CdnManager.getInstance().dispatchCommonUrl) || url.contains(CdnManager.getInstance().resCommonUrl) || url.contains(CdnManager.getInstance().dispatchVersionUrl) || url.contains(CdnManager.getInstance().resVersionUrl)) {
					// 失败处理
					if (exception != null && statusCode <= 0) {
						if (exception instanceof SocketException) {
							statusCode = 10001;
						} else if (exception instanceof SocketTimeoutException) {
							statusCode = 10002;
						} else if (exception instanceof UnknownServiceException) {
							statusCode = 10003;
						} else if (exception instanceof HttpRetryException) {
							statusCode = 10004;
						} else if (exception instanceof ProtocolException) {
							statusCode = 10005;
						} else {
							statusCode = -1;
						}
					}

					//网络是否连上
					ConnectivityManager manager = (ConnectivityManager) AppUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = manager.getActiveNetworkInfo();
					boolean isNetworkAvailable = info != null && info.isConnected();
					// A failure counts only while a network is connected, the status is neither
					// 404, negative nor 2xx, and the watchdog isn't cancelled. E.g. 503 counts,
					// while 404 and the -1 of an unclassified exception do not.
					if (isNetworkAvailable && statusCode != 404 && statusCode >= 0 && (statusCode < 200 || statusCode >= 300) && !owner.cancelled) {
						synchronized (owner.timerLock) {
							//更新fail num
							owner.failCount++;
						}

						// At ten counted failures, the first ad URL not yet in triedUrls becomes
						// active, and both the count and the queue are cleared. CdnTimer.onTick
						// also zeroes the count.
						boolean handled = false;
						if (owner.failCount >= 10) {
							//失败多了，尝试下一个地址
							if (owner.getAdUrls() != null) {
								for (CdnUrl it : (List<CdnUrl>) owner.getAdUrls()) {
									if (!owner.triedUrls.contains(it)) {
										owner.triedUrls.add(it);
										synchronized (owner.timerLock) {
											owner.failCount = 0;
										}
										synchronized (owner.queueLock) {
											owner.errorQueue.clear();
										}
										// The listener's payload is cast to CdnManager, so it must
										// hold one.
										TaggedHandler hdl = owner.listener;
										if (hdl != null) {
											((CdnManager) hdl.payload).updateUrls(it);
										}
										handled = true;
										break;
									}
								}
							}

							// With every ad URL tried, switching moves on to the do.json list. If
							// that list isn't loaded, do.json is requested once from each ad
							// dispatch host.
							if (!handled) {
								List<CdnUrl> urls = owner.cdnUrls;
								//尝试 do.json中的配置
								if (urls != null && !urls.isEmpty()) {
									// A successful switch restarts the timer. Once the do.json
									// list is exhausted too, resetOrStop clears triedUrls the
									// first time and stops the watchdog the second time.
									if (owner.switchToNextUrl()) {
										owner.startTimer();
									} else {
										owner.resetOrStop();
									}
								} else {
									if (!owner.requested) {
										//请求do.json
										owner.requested = true;
										Iterator<CdnUrl> iterator = owner.getAdUrls().iterator();
										while (iterator.hasNext()) {
											CdnUrl itnxt = iterator.next();
											if (itnxt != null) {
												// The request path is the dispatch URL plus
												// versionPath plus /gzy/do.json, with the current
												// millisecond time as v.
												String json = String.format("%s%s/%s?v=%s", itnxt.getDispatchUrl(), CdnManager.getInstance().versionPath, "gzy/do.json", System.currentTimeMillis());
												Log.e("DDosKiller", json);
												Http.getInstance().cdnRequest(json, new CdnListCallback(owner));
											}
										}
									} else  {
										// After do.json has been requested, the watchdog resets or
										// stops once CdnListCallback.onError has counted at least
										// as many failures as there are ad URLs.
										if (owner.errorCount >= owner.adUrls.size()) {
											owner.resetOrStop();
										}
									}
								}
							} else {
								// A successful switch to an ad URL restarts the timer.
								owner.startTimer();
							}
						}
					}
				}
			}
		}
		int i = CdnWatchdog.MODE;
		Log.e("g5.h", "thread Stop...");
	}

}
