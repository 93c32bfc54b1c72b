/*
 * Shows the given HTML text in a confirm dialog. Only the positive button builds a plain-text send
 * intent and opens the system chooser; the negative button just closes the dialog.
 */
package com.android.laidianyi.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;

import com.android.laidianyi.model.U1CityShareModel;

/** Share helper: shows the pop text, then hands the share to the system's chooser. */
public class ShareUtil {
    private final Activity activity;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    public void share(final U1CityShareModel share, String popHtml) {
        new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage(Html.fromHtml(popHtml))
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The subject is the title, and the text joins summary and target url with
                        // a space. The image url is not sent, and a null summary or url is written
                        // as "null".
                        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_SUBJECT, share.getTitle())
                                .putExtra(Intent.EXTRA_TEXT, share.getSummary() + " " + share.getTargeturl());
                        activity.startActivity(Intent.createChooser(intent, "分享"));
                    }
                }).setNegativeButton("取消", null).show();
    }
}
