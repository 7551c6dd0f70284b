/*
 * Handles a v.json response. A body that parses as a JSON object is written to saved_self_v.json
 * or saved_other_v.json in the app files directory, then wrapped in a CdnConfig. For the self
 * variant, the config becomes the manager's version map and gzy/cdn2.json is requested, with its
 * response handled by DispatchCallback. Empty or unparsable bodies and request errors change
 * nothing.
 */
package app.cdn;

import android.text.TextUtils;

import app.common.ScaleMode;
import app.feedback.HolderWrapper;
import app.refund.FileUtils;

import com.prilaren.utils.AppUtils;
import com.prilaren.utils.http.ErrorType;
import com.prilaren.utils.http.Http;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigCallback implements Http.HttpCallback {

	public final boolean isSelf;
	public final CdnManager manager;
	public final ScaleMode callback;

	public ConfigCallback(CdnManager manager, boolean isSelf, ScaleMode callback) {
		this.manager = manager;
		this.isSelf = isSelf;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = null;
		if (!TextUtils.isEmpty(result)) {
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json != null) {
				String name = isSelf ? "saved_self_v.json" : "saved_other_v.json";
				// 保存到本地文件
				try {
					String path = AppUtils.getApplication().getFilesDir().getAbsolutePath() + "/" + name;
					// The file is written before the config is applied, and a write failure is
					// only printed, so the in-memory config still takes effect.
					FileOutputStream fos = new FileOutputStream(FileUtils.createFileWithParents(path));
					try {
						fos.write(result.getBytes());
					} finally {
						fos.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				CdnConfig config = new CdnConfig(json);
				applyConfig(isSelf, config);
			}
		}
	}

	private void applyConfig(boolean isSelf, CdnConfig conf) {
			if (isSelf) {
				manager.config = conf;
				//获取分发地址
				HolderWrapper holder = new HolderWrapper(manager);
				// buildUrl runs after config is set, so cdn2.json gets a version parameter if the
				// new config lists that path.
				String url = manager.buildUrl("gzy/cdn2.json");
				Http.getInstance().cdnRequest(url, new DispatchCallback(manager, holder));
			}
	}

	@Override
	public void onError(ErrorType type, String msg) {
	}

}
