/*
 * Process-wide holder of the current CDN route. It picks the active CdnUrl, derives four base URLs
 * from it, and appends per-path version query strings taken from a loaded config. requestVersion
 * starts a background v.json fetch. updateUrls and saveOnlineUrls rebuild the base URLs, which
 * stay null until updateUrls first runs. recordError feeds failures to the watchdog queue, whose
 * worker may call updateUrls to switch hosts.
 */
package app.cdn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.common.ScaleMode;

import com.prilaren.cdn.CdnUrl;
import com.prilaren.utils.AppUtils;
import com.prilaren.utils.ThreadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class CdnManager {

	public final String tag = CdnManager.class.getName();
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	public static volatile CdnManager instance;

	public boolean useAliyun;
	/**
	 * Last CdnUrl passed to updateUrls; it is CdnUrl.AWS from the constructor until then.
	 */
	public CdnUrl cdnUrl;
	public String versionPath;
	public String basePath;
	/**
	 * These four URLs are each the active dispatch or resource URL followed by basePath or
	 * versionPath and a slash, and updateUrls rebuilds them together.
	 */
	public String dispatchCommonUrl;
	public String resCommonUrl;
	public String dispatchVersionUrl;
	public String resVersionUrl;
	/**
	 * Path-to-version map read by buildUrl; null until ConfigCallback assigns a config for the
	 * self variant.
	 */
	public CdnConfig config;
	/**
	 * Not set in this class; while it is null, getUserAgent falls back to a fresh value and
	 * recordError does nothing.
	 */
	public CdnWatchdog watchdog;

	public static CdnManager getInstance() {
		if (instance == null) {
			synchronized (CdnManager.class) {
				if (instance == null) {
					instance = new CdnManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Reads the named file from the app files directory and parses it as a JSON object. It returns
	 * null when the file is missing, empty, unreadable or not valid JSON, and only prints
	 * exceptions.
	 */
	public static CdnConfig readConfig(String bn) {
		// 本地配置，v.json
		String path = AppUtils.getApplication().getFilesDir().getAbsolutePath() + "/" + bn;
		File f = new File(path);
		if (!f.exists()) {
			return null;
		}

		String result = null;
		try (FileInputStream fis = new FileInputStream(f)) {
			// The buffer is sized from available() and filled by one read, and the bytes are
			// decoded with the platform default charset.
			int len = fis.available();
			byte[] buffer = new byte[len];
			fis.read(buffer);
			result = new String(buffer);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(result)) {
			JSONObject json = null;
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json != null) {
				return new CdnConfig(json);
			}
		}
		return null;
	}

	public CdnManager() {
		cdnUrl = CdnUrl.AWS;
		config = null;
	}

	//请求v.json版本配置
	public void requestVersion(boolean isSelf, ScaleMode callback) {
		String dispatchUrl;
		if (isSelf) {
			dispatchUrl = resCommonUrl;
		} else {
			dispatchUrl = resVersionUrl;
		}
		long coarseTime = System.currentTimeMillis() / 1000000L;
		// The v parameter is the time in units of 100 seconds: e.g. 123,456,789 ms gives 1234, so
		// the query stays the same within each 100-second window.
		String u = String.format("%s%s?v=%s", dispatchUrl, "gzy/v.json", "" + System.currentTimeMillis() / 100000L);
		// The fetch runs on a background thread via ThreadUtil, carrying the URL, isSelf and the
		// caller's callback.
		ThreadUtil.runOnBackground(new androidx.fragment.app.CdnVersionRequest(this, u, isSelf, callback, 1));
	}

	/**
	 * The Aliyun override takes precedence over the stored cdnUrl.
	 */
	public CdnUrl getActiveUrl() {
		CdnUrl cdn = null;
		if (useAliyun) {
			cdn = CdnUrl.ALIYUN;
		} else {
			cdn = cdnUrl;
		}
		return cdn;
	}

	/**
	 * Joins resCommonUrl with the trimmed path and, when config has an entry for that path,
	 * appends ?v=<version>. E.g. " gzy/a.png " with entry "gzy/a.png": "7" yields resCommonUrl +
	 * "gzy/a.png?v=7". A blank path returns null.
	 */
	public String buildUrl(String path) {
		String trimmedPath = path.trim();
		if (TextUtils.isEmpty(trimmedPath)) return null;
		
		String result = String.format("%s%s", resCommonUrl, trimmedPath);
		// Copies config to a local so the has check and getString read the same object.
		CdnConfig conf = config;
		if (conf != null && conf.json.has(trimmedPath)) {
			String version;
			try {
				version = conf.json.getString(trimmedPath);
			} catch (JSONException e) {
				// If getString throws, version is empty and the URL ends with ?v=.
				version = "";
			}
			result = String.format("%s?v=%s", result, version);
		}
		return result;
	}

	//自定义的userAgent
	public String getUserAgent() {
		// With a watchdog, its user agent is generated once and reused; without one, each call
		// builds a new random identifier.
		if (watchdog != null) {
			if (TextUtils.isEmpty(watchdog.userAgent)) {
				watchdog.generateUserAgent();
			}
			return watchdog.userAgent;
		}
		// Same format as CdnWatchdog.generateUserAgent: a UUID with its dashes removed, a space,
		// then name/version.
		return String.format("%s %s/%s", UUID.randomUUID().toString().replace("-",""), "Xiaochaihu", "1.0.20201228");
	}

	/**
	 * Queues a failure for the watchdog worker, and drops it when there is no watchdog or it has
	 * stopped. offer does not block, so once the 30-entry queue is full further errors are
	 * discarded.
	 */
	public void recordError(IOException error, int statusCode, String url) {
		if (watchdog != null && watchdog.stopped) {
			return;
		}

		if (watchdog != null) {
			if (watchdog.stopped) {
				return;
			}
			try {
				CdnError cdnError = new CdnError(error, statusCode, url);
				watchdog.errorQueue.offer(cdnError);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	//更新路由 拼接动态url地址 + 版本
	public void updateUrls(CdnUrl cdn) {
		// Stores cdn first so getActiveUrl returns it unless useAliyun is set. E.g. dispatch URL D
		// and basePath B give dispatchCommonUrl D + B + "/".
		cdnUrl = cdn;

		dispatchCommonUrl = String.format("%s%s/", getActiveUrl().getDispatchUrl(), basePath);
		dispatchVersionUrl = String.format("%s%s/", getActiveUrl().getDispatchUrl(), versionPath);

		resCommonUrl = String.format("%s%s/", getActiveUrl().getResUrl(), basePath);
		resVersionUrl = String.format("%s%s/", getActiveUrl().getResUrl(), versionPath);
	}

	//保存在线地址并更新url配置
	public void saveOnlineUrls(String dispatchUrl, String srcUrl) {
		// Both URLs must be non-empty; otherwise nothing is saved or changed.
		if (TextUtils.isEmpty(dispatchUrl) || TextUtils.isEmpty(srcUrl)) {
			return;
		}
		// Each URL is persisted in the cdn_sp_file preferences with apply(), which writes
		// asynchronously.
		SharedPreferences sp = AppUtils.getApplication().getSharedPreferences("cdn_sp_file", Context.MODE_PRIVATE);
		if (sp != null) {
			sp.edit().putString("online_dispatch_url", dispatchUrl).apply();
		}
		sp = AppUtils.getApplication().getSharedPreferences("cdn_sp_file", Context.MODE_PRIVATE);
		if (sp != null) {
			sp.edit().putString("online_src_url", srcUrl).apply();
		}
		// The new CdnUrl, labeled online_url, becomes cdnUrl, and all four base URLs are rebuilt
		// from it.
		CdnUrl onlineUrl = new CdnUrl(dispatchUrl, srcUrl, "online_url");
		updateUrls(onlineUrl);
	}
}
