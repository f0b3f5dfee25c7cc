/*
 * Holds one stored device-identifier record (ui, mc, mid and a timestamp) and converts it to and
 * from a JSON string. toString gives the JSON that storages encode and write, and fromJson
 * rebuilds a record from decoded text.
 */
package app.mid;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class MidInfo {
    public String  macAddress  = null;
    public String  uiId      = null;
    public long    timestamp = 0;
    /**
     * The value stays "0" until stored or saved data replaces it, so a record built from empty or
     * bad input carries "0".
     */
    public String  mid     = "0";

    public final String getMid() {
        return mid;
    }

    private JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            MidUtils.jsonPut(json, "ui", uiId);
            MidUtils.jsonPut(json, "mc", macAddress);
            MidUtils.jsonPut(json, "mid", mid);
            json.put("ts", timestamp);
        } catch (JSONException e) {
            Log.w("MID", e);
        }
        return json;
    }

    public static MidInfo fromJson(String json) {
        MidInfo midInfo = new MidInfo();
        if (MidUtils.isNotEmpty(json)) {
            try {
                JSONObject j = new JSONObject(json);
                // isNull is true for both a missing key and an explicit JSON null, so absent keys
                // leave the field defaults in place.
                if (!j.isNull("ui")) {
                    midInfo.uiId = j.getString("ui");
                }
                if (!j.isNull("mc")) {
                    midInfo.macAddress = j.getString("mc");
                }
                if (!j.isNull("mid")) {
                    midInfo.mid = j.getString("mid");
                }
                if (!j.isNull("ts")) {
                    midInfo.timestamp = j.getLong("ts");
                }
            } catch (JSONException e) {
                Log.w("MID", e);
            }
        }
        return midInfo;
    }

	@Override
	public final String toString() {
		return this.toJson().toString();
	}
}
