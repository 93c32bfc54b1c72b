package com.nostra13.universalimageloader.core;

/** Short name the app uses for UIL's DisplayImageOptions. */
public class c {
	private final DisplayImageOptions options;

	public c(DisplayImageOptions options) {
		this.options = options;
	}

	public DisplayImageOptions a() {
		return options;
	}
}
