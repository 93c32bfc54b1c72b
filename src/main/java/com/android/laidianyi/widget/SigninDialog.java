/*
 * Builds the sign-in dialog from its layout with a close button. startData fills the title,
 * picture and points text from a model and returns the dialog for chaining.
 */
package com.android.laidianyi.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.laidianyi.c.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.model.BaseModel;

import app.zalletix.a15464.R;

/** Daily sign-in prompt: title, picture and today's points. */
public class SigninDialog extends Dialog {

    public SigninDialog(BaseActivity activity) {
        super(activity, R.style.dialog_common);
        setContentView(R.layout.dialog_daily_signin);
        findViewById(R.id.dialog_daily_signin_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Content "-1" means the customer has already signed in today. Any other content, such as "5",
     * is shown as the points to gain: "今日签到可获得5积分".
     */
    public SigninDialog startData(BaseModel model) {
        ((TextView) findViewById(R.id.dialog_daily_signin_title_tv)).setText(model.getTitle());
        // The special-banner placeholder stands in while the picture loads or when it fails.
        ImageLoader.getInstance().displayImage(model.getPicUrl(),
                (ImageView) findViewById(R.id.dialog_daily_signin_iv), ImageOptions.create(R.drawable.list_loading_special_banner));
        ((TextView) findViewById(R.id.dialog_daily_signin_points_tv)).setText("-1".equals(model.getContent())
                ? "今日已签到" : "今日签到可获得" + model.getContent() + "积分");
        // startData does not show the dialog; the caller must call show() on the result.
        return this;
    }
}
