// Stand-in for the chat screen of Alibaba's IM SDK (com.alibaba.mobileim), which cannot be had: the contact's messages as text.
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class ChatActivity extends Activity {
    public static final String EXTRA_CONTACT_ID = "contactId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String contactId = getIntent().getStringExtra(EXTRA_CONTACT_ID);
        TextView text = new TextView(this);
        text.setPadding(20, 20, 20, 20);
        text.setText(contactId + "\n" + TextUtils.join("\n", LocalIMService.get().getMessages(contactId)));
        setContentView(text);
    }
}
