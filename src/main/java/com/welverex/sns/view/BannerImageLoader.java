/*
 * Adapts the banner library's ImageLoader so each banner slot is filled by Glide from a
 * BannerBean's URL. When loading fails, the slot shows a default mipmap instead.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.BannerBean;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The banner library hands over a plain View, so this cast requires the banner to supply
        // ImageView slots.
        displayBanner(context, path, (ImageView) imageView);
    }

    public void displayBanner(Context application, Object path, ImageView imageView) {
        try {
            // Only BannerBean items are loaded; any other path type leaves the view untouched.
            if (path instanceof BannerBean) {
                Glide.with(application)
                        .load(((BannerBean) path).getBannerUrl())
                        .error(R.mipmap.banner_default)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
