// Stand-in for Alibaba's IM SDK (com.alibaba.mobileim), which cannot be had: its push listener for new messages.
package com.alibaba.mobileim;

public interface IYWPushListener {
    void onPushMessage(String contactId, int unreadCount);
}
