package com.u1city.module.common;

import org.json.JSONException;
import org.json.JSONObject;

/** An answer {"Code":..,"Message":..,"Result":{..}}. */
public class ApiResponse {
	private final JSONObject json;

	public ApiResponse(JSONObject json) {
		this.json = json == null ? new JSONObject() : json;
	}

	/** Success (Code "000"). */
	public boolean isSuccess() {
		return "000".equals(json.optString("Code"));
	}

	/** Feature switched off (Code "002"). */
	public boolean isFeatureOff() {
		return "002".equals(json.optString("Code"));
	}

	/** Result.total, 0 if absent. */
	public int getTotal() {
		JSONObject result = json.optJSONObject("Result");
		return result == null ? 0 : result.optInt("total");
	}

	/** Result as text, "" if absent. */
	public String getResult() {
		Object result = json.opt("Result");
		return result == null || result == JSONObject.NULL ? "" : result.toString();
	}

	/** A top-level value as text. */
	public String getValue(String key) {
		return json.optString(key);
	}

	public int getInt(String key) throws JSONException {
		return json.getJSONObject("Result").getInt(key);
	}

	/** A value of Result as text (JSON text for lists and objects). */
	public String getString(String key) throws JSONException {
		return json.getJSONObject("Result").getString(key);
	}
}
