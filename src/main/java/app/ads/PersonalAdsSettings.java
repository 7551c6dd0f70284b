/*
 * Holds ad-consent flags and a raw value map, and builds the personal-ads setting that is passed
 * on as a JSON array string.
 */
package app.ads;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PersonalAdsSettings {
    public boolean consentGiven = false;
    public boolean consentChecked = false;
    public final HashMap values = new HashMap();

    /**
     * For true this yields a one-element array whose object has name personal_ads_type and value
     * "1"; false gives value "0". If building the JSON throws, the stack trace is printed and null
     * is returned.
     */
    public static String buildPersonalAdsJson(boolean z) {
        String string = z ? "1" : "0";
        try {
            JSONArray jSONArray = new JSONArray();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("name", (Object)"personal_ads_type");
            jSONObject.put("value", (Object)string);
            jSONArray.put((Object)jSONObject);
            string = jSONArray.toString();
            return string;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
