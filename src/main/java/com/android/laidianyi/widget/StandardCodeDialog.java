/*
 * Shows a coupon code as text and as a QR code in a dialog that closes on an outside touch.
 * setStandCode picks the title from the type, renders the code with ZXing, then shows the dialog
 * itself.
 */
package com.android.laidianyi.widget;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.u1city.module.base.BaseActivity;

import app.zalletix.a15464.R;

/** 二维码dialog: the coupon code as a QR code with the code text under it. */
public class StandardCodeDialog extends Dialog {

    public StandardCodeDialog(BaseActivity activity) {
        super(activity, R.style.dialog_common);
        setContentView(R.layout.dialog_stand_code);
        setCanceledOnTouchOutside(true);
    }

    public void setStandCode(int type, String code) {
        String title;
        // Types 1, 3, 4 and 5 get their own titles; any other type, such as 2, falls back to the
        // generic one.
        switch (type) {
            case 1: title = "代金券码"; break;
            case 3: title = "优惠券码"; break;
            case 4: title = "礼品券码"; break;
            case 5: title = "福利券码"; break;
            default: title = "券码";
        }
        ((TextView) findViewById(R.id.dialog_stand_code_title_tv)).setText(title);
        ((TextView) findViewById(R.id.dialog_stand_code_tv)).setText(code);
        try {
            // Requests a 240 by 240 matrix; the pixel loop then reads the actual size from the
            // matrix.
            BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
            int w = m.getWidth(), h = m.getHeight();
            int[] px = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Fills row by row: pixel (x, y) goes to index y * w + x, so x 3 on row 2 at
                    // width 240 lands at 483.
                    px[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ((ImageView) findViewById(R.id.dialog_stand_code_iv))
                    .setImageBitmap(Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888));
        } catch (Exception e) {
            // empty or unencodable code: text only
        }
        show();
    }
}
