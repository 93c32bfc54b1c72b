package com.android.laidianyi.fragment;

import android.widget.AbsListView;

/** Coordinates a shared tab header with the scrolling of the list pages under it. */
public interface ScrollTabHolder {
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int fragmentId);

    void onHeaderScroll(boolean hasSetHeader, int scrollTop, int fragmentId);
}
