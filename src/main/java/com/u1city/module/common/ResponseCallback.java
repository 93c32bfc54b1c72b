package com.u1city.module.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/** Request callback with the wrapped answer (Code "000"); network errors become onFailure(0), other codes onFailure(1). Optionally shows a progress dialog until the answer. */
public abstract class ResponseCallback extends JsonCallback {
	private ProgressDialog progress;

	public ResponseCallback(Object owner) {
		this(owner, false);
	}

	public ResponseCallback(Object owner, boolean showProgress) {
		super(owner);
		Context context = owner instanceof Fragment ? ((Fragment) owner).getActivity()
				: owner instanceof Context ? (Context) owner : null;
		if (showProgress && context != null) {
			progress = ProgressDialog.show(context, null, "加载中...");
		}
	}

	@Override
	public void onResponse(JSONObject json) {
		dismiss();
		ApiResponse answer = new ApiResponse(json);
		if (answer.isSuccess()) {
			onSuccess(answer);
		} else {
			onFailure(1);
		}
	}

	@Override
	public void onError(VolleyError error) {
		dismiss();
		onFailure(0);
	}

	public abstract void onSuccess(ApiResponse answer);

	/** Failure: 0 network error, 1 failed answer. */
	public abstract void onFailure(int errorType);

	private void dismiss() {
		try {
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
		} catch (Exception ignored) {
			// the window is already gone
		}
		progress = null;
	}
}
