package com.android.laidianyi.common.im;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.mobileim.ChatActivity;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.LocalIMService;
import com.android.laidianyi.common.c;

/** IM manager: the unread state of, and the chat with, the customer's shopping guide. */
public class d {
    private static final d INSTANCE = new d();

    public static d b() {
        return INSTANCE;
    }

    /** The guide's contact id, null without a customer and guide. */
    static String a() {
        return c.f == null || c.f.getGuideModel() == null ? null : "guide_" + c.f.getGuideModel().getGuiderId();
    }

    public void a(b helper) {
        LocalIMService.get().addPushListener(helper);
    }

    public void b(b helper) {
        String contactId = a();
        if (helper != null) {
            helper.a(contactId == null ? 0 : LocalIMService.get().getUnreadCount(contactId));
        }
    }

    public void c(b helper) {
        b(helper);
    }

    public void a(IYWPushListener listener) {
        LocalIMService.get().removePushListener(listener);
    }

    public void a(Activity activity, b helper) {
        String contactId = a();
        if (contactId == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtra(ChatActivity.EXTRA_CONTACT_ID, contactId));
        LocalIMService.get().markRead(contactId);
        if (helper != null) {
            helper.a(0);
        }
        activity.sendBroadcast(new Intent("action_im_has_read").setPackage(activity.getPackageName()));
    }
}
