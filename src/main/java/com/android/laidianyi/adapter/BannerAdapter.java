/*
 * Supplies banner pages for a ViewPager: each page is a new full-width ImageView of the given
 * height, center-cropped, with its picture loaded by the image loader. Tapping a page asks
 * LinkUtil to open that banner's target. Replacing the banners goes through setModels, which
 * rebuilds every page.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.laidianyi.c.ImageOptions;
import com.android.laidianyi.c.LinkUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.model.BaseModel;

import java.util.List;

import app.zalletix.a15464.R;

/** Banner pages: one picture each; a tap opens the banner's target. */
public class BannerAdapter extends ListPagerAdapter<BaseModel> {
    private final Context context;
    private final int height;
    private final DisplayImageOptions options = ImageOptions.create(R.drawable.list_loading_special_banner);

    public BannerAdapter(Context context, int height) {
        this.context = context;
        this.height = height;
    }

    public void setBanners(List<BaseModel> banners) {
        setModels(banners);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BaseModel banner = models.get(position);
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(banner.getPicUrl(), iv, options);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the context is a BaseActivity, since openTarget needs
                // one.
                if (context instanceof BaseActivity) {
                    LinkUtil.openTarget((BaseActivity) context, banner);
                }
            }
        });
        // The page is added to the container here and returned, because ListPagerAdapter matches
        // views to these objects and removes them on destroy.
        container.addView(iv);
        return iv;
    }
}
