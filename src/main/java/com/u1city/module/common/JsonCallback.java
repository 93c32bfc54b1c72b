package com.u1city.module.common;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/** Request callback with the raw JSON answer; the owner (activity or fragment) tags the request. */
public abstract class JsonCallback {
	private final Object owner;

	public JsonCallback(Object owner) {
		this.owner = owner;
	}

	public Object getOwner() {
		return owner;
	}

	public abstract void onResponse(JSONObject json);

	public abstract void onError(VolleyError error);
}
