package com.android.laidianyi.b;

import com.u1city.module.common.a;
import com.u1city.module.common.e;

import java.util.ArrayList;
import java.util.List;

/** Maps a list of the answer's Result into models; empty when missing or bad. */
final class l {
	private l() {
	}

	static <T> ArrayList<T> a(a answer, String key, Class<T> cls) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			List<T> parsed = new e<T>().b(answer.d(key), cls);
			if (parsed != null) {
				list.addAll(parsed);
			}
		} catch (Exception e) {
			// no list: stays empty
		}
		return list;
	}

	/** An int of the Result, 0 when missing. */
	static int b(a answer, String key) {
		try {
			return answer.c(key);
		} catch (Exception e) {
			return 0;
		}
	}
}
