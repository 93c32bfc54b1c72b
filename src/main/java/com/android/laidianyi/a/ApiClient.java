/*
 * Sends each API call as a form POST through one shared Volley queue. Each public method names a
 * server method and lists its parameters as name/value pairs for post. post builds the params, the
 * URL and a request whose JSON answer or error reaches the callback, unless the callback's
 * fragment owner has left its activity. Requests are tagged with the callback's owner so
 * cancelRequests(owner) can drop them, and the queue is rebuilt whenever App.getContext returns a
 * different instance.
 */
package com.android.laidianyi.a;

import android.support.v4.app.Fragment;

import app.zalletix.a15464.App;
import app.zalletix.a15464.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** API client: form-encoded POST to api_url + method; the answer goes to the callback, tagged with its owner. */
public class ApiClient {
	private static final ApiClient INSTANCE = new ApiClient();
	private RequestQueue queue;
	private App queueContext;

	public static ApiClient getInstance() {
		return INSTANCE;
	}

	/** Cancels the requests of this owner. */
	public void cancelRequests(Object owner) {
		if (queue != null && owner != null) {
			// Volley's cancelAll rejects a null tag, hence the owner check; with no queue yet,
			// nothing has been sent.
			queue.cancelAll(owner);
		}
	}

	public void getIncomeTotal(int customerId, JsonCallback cb) {
		post("getIncomeTotal", cb, "customerId", customerId);
	}

	public void getCustomerHome(int customerId, String businessId, int guiderId, double longitude, double latitude, JsonCallback cb) {
		post("getCustomerHome", cb, "customerId", customerId, "businessId", businessId, "guiderId", guiderId,
				"longitude", longitude, "latitude", latitude);
	}

	public void getCustomerInfoHome(int customerId, String businessId, int guiderId, int pageIndex, int pageSize, JsonCallback cb) {
		post("getCustomerInfoHome", cb, "customerId", customerId, "businessId", businessId, "guiderId", guiderId,
				"pageIndex", pageIndex, "pageSize", pageSize);
	}

	public void searchGoods(String customerId, int guiderId, String keyWord, int pageIndex, int pageSize, int orderType,
			int orderTypeIndex, JsonCallback cb) {
		post("searchGoods", cb, "customerId", customerId, "guiderId", guiderId, "keyWord", keyWord, "pageIndex",
				pageIndex, "pageSize", pageSize, "orderType", orderType, "orderTypeIndex", orderTypeIndex);
	}

	public void searchShopGoods(String customerId, int businessId, String keyWord, int pageIndex, int pageSize, int orderType,
			int orderTypeIndex, int parentTypeId, int childTypeId, JsonCallback cb) {
		post("searchShopGoods", cb, "customerId", customerId, "businessId", businessId, "keyWord", keyWord,
				"pageIndex", pageIndex, "pageSize", pageSize, "orderType", orderType, "orderTypeIndex",
				orderTypeIndex, "parentTypeId", parentTypeId, "childTypeId", childTypeId);
	}

	public void getCouponList(String customerId, int listType, int couponType, int pageIndex, int pageSize, JsonCallback cb) {
		post("getCouponList", cb, "customerId", customerId, "listType", listType, "couponType", couponType,
				"pageIndex", pageIndex, "pageSize", pageSize);
	}

	public void customerSignIn(int customerId, ResponseCallback cb) {
		post("customerSignIn", cb, "customerId", customerId);
	}

	public void getSignInInfo(int customerId, JsonCallback cb) {
		post("getSignInInfo", cb, "customerId", customerId);
	}

	public void getIncomeDetailList(int customerId, int pageIndex, JsonCallback cb) {
		// The page size is fixed at 20 here, while getCustomerInfoHome takes it from the caller.
		post("getIncomeDetailList", cb, "customerId", customerId, "pageIndex", pageIndex, "pageSize", 20);
	}

	public void getNewArrivalList(int customerId, int guiderId, int pageIndex, ResponseCallback cb) {
		post("getNewArrivalList", cb, "customerId", customerId, "guiderId", guiderId, "pageIndex", pageIndex,
				"pageSize", 20);
	}

	public void getShopCartCount(int businessId, int storeId, JsonCallback cb) {
		// The server method is getCartCount, not the Java method's name.
		post("getCartCount", cb, "businessId", businessId, "storeId", storeId);
	}

	/** The queue of the current App; tests make a new App each time. */
	private synchronized RequestQueue queue() {
		App context = App.getContext();
		if (queue == null || queueContext != context) {
			if (queue != null) {
				// The old queue is stopped before it is replaced, so its dispatcher threads do not
				// keep running.
				queue.stop();
			}
			queue = Volley.newRequestQueue(context);
			queueContext = context;
		}
		return queue;
	}

	/** A fragment that has left its activity gets no answers. */
	private static boolean gone(JsonCallback cb) {
		// Only fragment owners are checked; any other owner always gets its answer.
		return cb.getOwner() instanceof Fragment && ((Fragment) cb.getOwner()).getActivity() == null;
	}

	/** nameValues: name, value, name, value... (null values are sent as ""). */
	private void post(String method, final JsonCallback cb, Object... nameValues) {
		final Map<String, String> params = new HashMap<String, String>();
		// nameValues must have an even length with String names. For example ("customerId", 7,
		// "longitude", 121.5) gives customerId="7" and longitude="121.5".
		for (int i = 0; i < nameValues.length; i += 2) {
			Object value = nameValues[i + 1];
			params.put((String) nameValues[i], value == null ? "" : String.valueOf(value));
		}
		// The method name is appended directly to the api_url string, e.g. api_url followed by
		// "getSignInInfo".
		String url = App.getContext().getString(R.string.api_url) + method;
		Request<JSONObject> request = new Request<JSONObject>(Request.Method.POST, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (!gone(cb)) {
					cb.onError(error);
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
				try {
					// The charset comes from the response headers, with UTF-8 if none is given.
					// Any failure, such as a body that is not a JSON object, becomes a ParseError
					// and reaches onErrorResponse.
					String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					// No cache entry is given, matching setShouldCache(false) below.
					return Response.success(new JSONObject(body), null);
				} catch (Exception e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(JSONObject json) {
				if (!gone(cb)) {
					cb.onResponse(json);
				}
			}
		};
		// This owner tag is what cancelRequests matches.
		request.setTag(cb.getOwner());
		request.setShouldCache(false);
		// 5000 ms timeout, no retries, backoff multiplier 1.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1));
		queue().add(request);
	}
}
