package com.android.laidianyi.common.im;

import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.IYWPushListener;

/** Unread badge of the chat with the shopping guide: the count, shown only when there is one. */
public class UnreadHelper implements IYWPushListener {
    private final TextView badge;

    public UnreadHelper(TextView badge) {
        this.badge = badge;
    }

    @Override
    public void onPushMessage(String contactId, int unreadCount) {
        if (contactId.equals(IMManager.getGuideContactId())) {
            setUnreadCount(unreadCount);
        }
    }

    void setUnreadCount(int unreadCount) {
        if (badge != null) {
            badge.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
            badge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
