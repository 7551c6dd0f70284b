/*
 * Holds a parsed JSON object that buildUrl reads as resource-path-to-version entries.
 */
package app.cdn;

import org.json.JSONObject;

public final class CdnConfig {

	public final JSONObject json;

	public CdnConfig(JSONObject json) {
		this.json = json;
	}

}
