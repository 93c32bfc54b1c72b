package com.android.laidianyi.fragment;

import android.widget.AdapterView;

import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.pulltorefresh.PullToRefreshListView;

/** A list page under a shared tab header: it reports its scrolling to the host's ScrollTabHolder. */
public abstract class ScrollTabHolderFragment extends BaseAbsFragment<PullToRefreshListView>
        implements AdapterView.OnItemClickListener {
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

    /** Aligns the list under a header whose visible height is scrollHeight. */
    public abstract void adjustScroll(int scrollHeight);
}
