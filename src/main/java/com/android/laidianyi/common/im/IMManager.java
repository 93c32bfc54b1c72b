/*
 * Singleton that links the shopping guide's chat in LocalIMService to UnreadHelper badges. The
 * guide's contact id is rebuilt from the held customer on each call, so without a customer or
 * guide the unread count shows 0 and no chat opens. Helpers added with addUnreadHelper get push
 * updates until they are passed to removePushListener.
 */
package com.android.laidianyi.common.im;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.mobileim.ChatActivity;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.LocalIMService;
import com.android.laidianyi.common.CustomerHolder;

/** IM manager: the unread state of, and the chat with, the customer's shopping guide. */
public class IMManager {
    private static final IMManager INSTANCE = new IMManager();

    public static IMManager getInstance() {
        return INSTANCE;
    }

    /** The guide's contact id, null without a customer and guide. */
    static String getGuideContactId() {
        // Built as "guide_" plus the guider id, so guider 42 gives "guide_42".
        return CustomerHolder.customer == null || CustomerHolder.customer.getGuideModel() == null ? null : "guide_" + CustomerHolder.customer.getGuideModel().getGuiderId();
    }

    public void addUnreadHelper(UnreadHelper helper) {
        LocalIMService.get().addPushListener(helper);
    }

    public void showUnread(UnreadHelper helper) {
        String contactId = getGuideContactId();
        if (helper != null) {
            helper.setUnreadCount(contactId == null ? 0 : LocalIMService.get().getUnreadCount(contactId));
        }
    }

    public void refreshUnread(UnreadHelper helper) {
        showUnread(helper);
    }

    public void removePushListener(IYWPushListener listener) {
        LocalIMService.get().removePushListener(listener);
    }

    public void openChat(Activity activity, UnreadHelper helper) {
        String contactId = getGuideContactId();
        if (contactId == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtra(ChatActivity.EXTRA_CONTACT_ID, contactId));
        // After the chat starts, the contact is marked read in the service and the badge is
        // cleared. A broadcast limited to this package then tells other receivers that the chat
        // was read.
        LocalIMService.get().markRead(contactId);
        if (helper != null) {
            helper.setUnreadCount(0);
        }
        activity.sendBroadcast(new Intent("action_im_has_read").setPackage(activity.getPackageName()));
    }
}
