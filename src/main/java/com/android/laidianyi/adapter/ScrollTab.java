package com.android.laidianyi.adapter;

/** Tabs of the voucher pager; fragmentId is the page index. */
public enum ScrollTab {
    PAGE_TAB1(0), PAGE_TAB2(1);

    public final int fragmentId;

    ScrollTab(int fragmentId) {
        this.fragmentId = fragmentId;
    }
}
