package com.u1city.module.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.u1city.module.util.ToastUtil;

/** Base fragment: inflates its layout, runs initView() and initData() (lazy: once first shown), dispatches broadcasts. */
public abstract class BaseFragment extends Fragment {
	protected String TAG = getClass().getSimpleName();
	private View root;
	private IntentFilter intentFilter;
	private BroadcastReceiver receiver;
	private boolean dataPending;

	/** lazy: initData waits until the page is shown (ViewPager); init: run initView and initData. */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutId, boolean lazy, boolean init) {
		root = inflater.inflate(layoutId, container, false);
		if (intentFilter != null && receiver == null) {
			receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					onReceiveBroadCast(context, intent);
				}
			};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(receiver, intentFilter);
			}
		}
		bindViews();
		if (init) {
			initView();
			if (!lazy || getUserVisibleHint()) {
				initData();
			} else {
				dataPending = true;
			}
		}
		return root;
	}

	/** Runs after the layout is inflated, before initView(). */
	void bindViews() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && dataPending && root != null) {
			dataPending = false;
			initData();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	public void initView() {
	}

	public void initData() {
	}

	public abstract void onRefresh();

	/** Looks a view up in the fragment's layout. */
	public View findViewById(int id) {
		return root == null ? null : root.findViewById(id);
	}

	/** Set before onCreateView: broadcasts with these actions go to onReceiveBroadCast. */
	public void setIntentFilter(IntentFilter filter) {
		intentFilter = filter;
	}

	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	/** Starts the activity and, if finish, finishes the host. */
	public void startActivity(Intent intent, boolean finish) {
		startActivity(intent);
		if (finish) {
			getActivity().finish();
		}
	}

	/** Called instead of loading when there is no network. */
	public void onNetNotAvailable() {
		ToastUtil.showNotNetToast(getActivity());
	}
}
