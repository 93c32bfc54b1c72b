package com.u1city.module.util;

/** Fast click guard. */
public class FastClickAvoider {
	private long last;

	/** True when the last accepted click was less than 800 ms ago. */
	public boolean isFastClick() {
		long now = System.currentTimeMillis();
		if (now - last < 800) {
			return true;
		}
		last = now;
		return false;
	}
}
