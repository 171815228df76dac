package com.lxj.xpopup.c;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.File;

/**
 * Description: 图片加载器接口
 *
 */
public interface i {

    /**
     * 把图片加载到指定的ImageView
     * @param position
     * @param uri
     * @param imageView
     */
    void a(int position, @NonNull Object uri, @NonNull ImageView imageView);

    /**
     * 获取图片对应的文件
     * @param context
     * @param uri
     * @return
     */
    File a(@NonNull Context context, @NonNull Object uri);
}
