package com.nostra13.universalimageloader.core;

import android.widget.ImageView;

/** Short name the app uses for UIL's ImageLoader. */
public class d {
	private static final d INSTANCE = new d();

	public static d a() {
		return INSTANCE;
	}

	public void a(String uri, ImageView imageView, c options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options == null ? null : options.a());
	}
}
