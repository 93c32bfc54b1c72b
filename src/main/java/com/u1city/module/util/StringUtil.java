package com.u1city.module.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/** String helpers. */
public class StringUtil {

	/** True for null, blank and "null". */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s.trim());
	}

	/** The text trimmed, "" for null. */
	public static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	/** Colours the text from start to its end. */
	public static SpannableStringBuilder colorSpan(String text, String color, int start) {
		return colorSpan(text, color, start, text.length());
	}

	/** Colours [start, end) of the text. */
	public static SpannableStringBuilder colorSpan(String text, String color, int start, int end) {
		SpannableStringBuilder s = new SpannableStringBuilder(text);
		span(s, new ForegroundColorSpan(Color.parseColor(color)), start, end);
		return s;
	}

	/** Sets the text size (px) of [start, end). */
	public static SpannableStringBuilder sizeSpan(SpannableStringBuilder s, int px, int start, int end) {
		span(s, new AbsoluteSizeSpan(px), start, end);
		return s;
	}

	private static void span(SpannableStringBuilder s, Object what, int start, int end) {
		end = Math.min(end, s.length());
		if (start >= 0 && start < end) {
			s.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
