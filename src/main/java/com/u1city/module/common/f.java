package com.u1city.module.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/** Request callback with the wrapped answer (Code "000"); network errors become a(0), other codes a(1). Optionally shows a progress dialog until the answer. */
public abstract class f extends d {
	private ProgressDialog progress;

	public f(Object owner) {
		this(owner, false);
	}

	public f(Object owner, boolean showProgress) {
		super(owner);
		Context context = owner instanceof Fragment ? ((Fragment) owner).getActivity()
				: owner instanceof Context ? (Context) owner : null;
		if (showProgress && context != null) {
			progress = ProgressDialog.show(context, null, "加载中...");
		}
	}

	@Override
	public void a(JSONObject json) {
		dismiss();
		a answer = new a(json);
		if (answer.g_()) {
			a(answer);
		} else {
			a(1);
		}
	}

	@Override
	public void a(VolleyError error) {
		dismiss();
		a(0);
	}

	public abstract void a(a answer);

	/** Failure: 0 network error, 1 failed answer. */
	public abstract void a(int errorType);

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
