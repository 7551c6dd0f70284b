/*
 * Handles the cdn2.json response. Non-empty dispatch and src host names become https URLs that are
 * saved and applied as the online route. Missing keys, empty values, malformed JSON and request
 * errors instead reapply the manager's current cdnUrl, so the four base URLs are still built.
 */
package app.cdn;

import android.text.TextUtils;

import app.feedback.HolderWrapper;

import com.prilaren.utils.http.ErrorType;
import com.prilaren.utils.http.Http;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchCallback implements Http.HttpCallback {

	public final HolderWrapper holder;

	public final CdnManager manager;

	public DispatchCallback(CdnManager manager, HolderWrapper holder) {
		this.manager = manager;
		this.holder = holder;
	}

	@Override
	public void onSuccess(String result) {
		HolderWrapper holder = this.holder;
		if (holder == null) {
			return;
		}
		// onSuccess takes the manager from holder.target, while onError uses the manager field.
		CdnManager manager = (CdnManager) holder.target;
		try {
			JSONObject json = new JSONObject(result);
			if (json.has("dispatch") && json.has("src")) {
				String dispatch = json.getString("dispatch");
				String src = json.getString("src");
				if (TextUtils.isEmpty(dispatch) || TextUtils.isEmpty(src)) {
					manager.updateUrls(manager.cdnUrl);
				} else {
					String dispatchUrl = String.format("https://%s/", dispatch);
					String srcUrl = String.format("https://%s/", src);
					//获取完分发地址配置后按 在线分发地址 更新本地地址
					manager.saveOnlineUrls(dispatchUrl, srcUrl);
				}
			} else {
				manager.updateUrls(manager.cdnUrl);
			}
		} catch (JSONException e) {
			manager.updateUrls(manager.cdnUrl);
			e.printStackTrace();
		}
	}

	@Override
	public void onError(ErrorType type, String msg) {
		//分发地址请求失败，默认更新本地地址
		manager.updateUrls(manager.cdnUrl);
	}

}
