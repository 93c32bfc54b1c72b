// Stand-in for Alibaba's IM SDK (com.alibaba.mobileim), which cannot be had: in-memory messages and unread counts per contact.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalIMService {
    private static final LocalIMService INSTANCE = new LocalIMService();
    private final Map<String, List<String>> messages = new HashMap<String, List<String>>();
    private final Map<String, Integer> unread = new HashMap<String, Integer>();
    private final List<IYWPushListener> listeners = new ArrayList<IYWPushListener>();

    public static LocalIMService get() {
        return INSTANCE;
    }

    public synchronized void addPushListener(IYWPushListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removePushListener(IYWPushListener listener) {
        listeners.remove(listener);
    }

    /** A message from the contact arrives: one more unread, pushed to the listeners on the main thread. */
    public void receive(final String contactId, String text) {
        final int count;
        final List<IYWPushListener> targets;
        synchronized (this) {
            List<String> list = messages.get(contactId);
            if (list == null) {
                messages.put(contactId, list = new ArrayList<String>());
            }
            list.add(text);
            count = getUnreadCount(contactId) + 1;
            unread.put(contactId, count);
            targets = new ArrayList<IYWPushListener>(listeners);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IYWPushListener listener : targets) {
                    listener.onPushMessage(contactId, count);
                }
            }
        });
    }

    public synchronized int getUnreadCount(String contactId) {
        Integer count = unread.get(contactId);
        return count == null ? 0 : count;
    }

    public synchronized void markRead(String contactId) {
        unread.remove(contactId);
    }

    public synchronized List<String> getMessages(String contactId) {
        List<String> list = messages.get(contactId);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }
}
