/*
 * Reads the text as a Gson JsonArray and maps each element to cls; null or empty text yields an
 * empty list, while other non-array text throws.
 */
package com.u1city.module.common;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/** JSON array text to a model list (Gson). */
public class JsonListParser<T> {

	public List<T> parseList(String json, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		Gson gson = new Gson();
		JsonArray array = gson.fromJson(json, JsonArray.class);
		if (array != null) {
			for (JsonElement item : array) {
				list.add(gson.fromJson(item, cls));
			}
		}
		return list;
	}
}
