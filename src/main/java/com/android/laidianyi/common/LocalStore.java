package com.android.laidianyi.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.android.laidianyi.model.BaseModel;
import com.android.laidianyi.model.CustomerModel;
import com.android.laidianyi.model.GuideModel;
import com.google.gson.Gson;
import com.u1city.module.util.PreferencesUtil;
import com.u1city.module.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Local store in the app's preferences: customer, search history, cached home answers. */
public class LocalStore {
	private static final String CUSTOMER = "customer", HISTORY = "searchHistory",
			HOME = "customerHomeCache", INFO_HOME = "customerInfoHomeCache";
	private static final int HISTORY_MAX = 10;
	private final SharedPreferences prefs;

	private LocalStore(Context context) {
		prefs = PreferencesUtil.getPreferences(context);
	}

	public static LocalStore get(Context context) {
		return new LocalStore(context);
	}

	public void saveCustomer(CustomerModel customer) {
		prefs.edit().putString(CUSTOMER, new Gson().toJson(customer)).commit();
	}

	/** The stored customer, null if none. */
	public CustomerModel getCustomer() {
		try {
			return new Gson().fromJson(prefs.getString(CUSTOMER, null), CustomerModel.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** Writes the guide's logo, nick and back picture over the stored guide. */
	public void saveGuide(GuideModel guide) {
		CustomerModel customer = getCustomer();
		if (customer == null || customer.getGuideModel() == null || guide == null) {
			return;
		}
		GuideModel stored = customer.getGuideModel();
		stored.setGuiderLogo(guide.getGuiderLogo());
		stored.setGuiderNick(guide.getGuiderNick());
		stored.setGuiderBack(guide.getGuiderBack());
		saveCustomer(customer);
	}

	/** Search history, newest first. */
	public ArrayList<BaseModel> getSearchHistory() {
		ArrayList<BaseModel> list = new ArrayList<BaseModel>();
		for (String keyWord : history()) {
			BaseModel model = new BaseModel();
			model.setContent(keyWord);
			list.add(model);
		}
		return list;
	}

	/** Puts a keyword first in the history (blank ignored, no duplicates, at most 10). */
	public void addSearchHistory(String keyWord) {
		if (StringUtil.isEmpty(keyWord)) {
			return;
		}
		ArrayList<String> list = history();
		list.remove(keyWord);
		list.add(0, keyWord);
		while (list.size() > HISTORY_MAX) {
			list.remove(list.size() - 1);
		}
		prefs.edit().putString(HISTORY, new JSONArray(list).toString()).commit();
	}

	public void clearSearchHistory() {
		prefs.edit().remove(HISTORY).commit();
	}

	private ArrayList<String> history() {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(prefs.getString(HISTORY, "[]"));
			for (int k = 0; k < array.length(); k++) {
				list.add(array.getString(k));
			}
		} catch (JSONException e) {
			// bad history: start again
		}
		return list;
	}

	/** Caches the two home answers; a null one keeps its old cache. */
	public void saveHomeCache(JSONObject customerHome, JSONObject customerInfoHome) {
		SharedPreferences.Editor editor = prefs.edit();
		if (customerHome != null) {
			editor.putString(HOME, customerHome.toString());
		}
		if (customerInfoHome != null) {
			editor.putString(INFO_HOME, customerInfoHome.toString());
		}
		editor.commit();
	}

	/** Cached answers: key 0 customer home, key 1 customer info home. */
	public SparseArray<JSONObject> getHomeCache() {
		SparseArray<JSONObject> cache = new SparseArray<JSONObject>();
		String[] keys = { HOME, INFO_HOME };
		for (int k = 0; k < keys.length; k++) {
			try {
				String json = prefs.getString(keys[k], null);
				if (json != null) {
					cache.put(k, new JSONObject(json));
				}
			} catch (JSONException e) {
				// bad cache: left out
			}
		}
		return cache;
	}
}
