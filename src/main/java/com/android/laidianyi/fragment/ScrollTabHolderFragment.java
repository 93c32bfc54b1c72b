package com.android.laidianyi.fragment;

import android.widget.AbsListView;
import android.widget.AdapterView;

import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.pulltorefresh.PullToRefreshListView;

/** A list page under a shared tab header: it reports its scrolling to the host's ScrollTabHolder. */
public abstract class ScrollTabHolderFragment extends BaseAbsFragment<PullToRefreshListView>
        implements ScrollTabHolder, AdapterView.OnItemClickListener {
    public String TAG = getClass().getSimpleName();
    protected ScrollTabHolder scrollTabHolder;
    private int fragmentId;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        this.scrollTabHolder = scrollTabHolder;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    /** Pages only report scrolling; they do not follow other pages. */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int fragmentId) {
    }

    @Override
    public void onHeaderScroll(boolean hasSetHeader, int scrollTop, int fragmentId) {
    }
}
