package com.android.laidianyi.b;

import com.u1city.module.common.ApiResponse;
import com.u1city.module.common.JsonListParser;

import java.util.ArrayList;
import java.util.List;

/** Maps a list of the answer's Result into models; empty when missing or bad. */
final class ResultReader {
	private ResultReader() {
	}

	static <T> ArrayList<T> getList(ApiResponse answer, String key, Class<T> cls) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			List<T> parsed = new JsonListParser<T>().parseList(answer.getString(key), cls);
			if (parsed != null) {
				list.addAll(parsed);
			}
		} catch (Exception e) {
			// no list: stays empty
		}
		return list;
	}

	/** An int of the Result, 0 when missing. */
	static int getInt(ApiResponse answer, String key) {
		try {
			return answer.getInt(key);
		} catch (Exception e) {
			return 0;
		}
	}
}
