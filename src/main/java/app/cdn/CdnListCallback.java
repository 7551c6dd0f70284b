/*
 * Receives a do.json response and parses the first non-empty body into the watchdog's cdnUrls list
 * of CdnUrl entries. A failed request instead increments errorCount under errorLock.
 */
package app.cdn;

import android.text.TextUtils;

import com.prilaren.cdn.CdnUrl;
import com.prilaren.utils.JsonUtil;
import com.prilaren.utils.http.ErrorType;
import com.prilaren.utils.http.Http;

import java.util.ArrayList;
import java.util.List;

public final class CdnListCallback implements Http.HttpCallback {

	public final CdnWatchdog watchdog;

	public CdnListCallback(CdnWatchdog mdg) {
		watchdog = mdg;
	}

	@Override
	public void onSuccess(String result) {
		// configLoaded lets only the first successful response set cdnUrls, since a separate
		// request goes out per ad host.
		if (!TextUtils.isEmpty(result) && !watchdog.configLoaded) {
			Class[] classes = {CdnUrl.class};
			watchdog.cdnUrls = (List) JsonUtil.fromJsonList(ArrayList.class, result, classes);
			watchdog.configLoaded = true;
		}
	}

	@Override
	public void onError(ErrorType type, String msg) {
		synchronized (watchdog.errorLock) {
			watchdog.errorCount++;
		}
	}
}
