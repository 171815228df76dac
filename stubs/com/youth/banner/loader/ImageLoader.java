// Stand-in for youth Banner's ImageLoader: the app's subclass puts each banner item into its ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, View imageView);
}
