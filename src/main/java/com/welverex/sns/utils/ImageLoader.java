/*
 * A process-wide singleton that loads images through Glide with center-crop, skipping the load
 * when there is no context or the activity is destroyed. It also holds a string-to-integer index
 * map that callers share through the getter and setter.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welverex.sns.bean.MyCustomeChatBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ImageLoader {

    private List<MyCustomeChatBean> mDatas = new ArrayList<>();

   /**
    * A LinkedHashMap keeps entries in insertion order even though the field is typed as HashMap.
    */
   private HashMap<String,Integer> indexMap=new LinkedHashMap<>();

    public HashMap<String, Integer> getIndexMap() {
        return indexMap;
    }

    private static class SingletonHolder{
        /**
         * The instance is created on the first getInstance call, when the holder class is
         * initialized.
         */
        private static final ImageLoader instance  = new ImageLoader();
    }

    public static ImageLoader getInstance(){
        return ImageLoader.SingletonHolder.instance;
    }
    public void setIndexMap(HashMap<String, Integer> indexMap) {
        // When a different map is passed in, the old one is cleared before it is replaced, so
        // anyone still holding it from getIndexMap sees it empty. Passing the same instance keeps
        // its contents.
        if (this.indexMap != indexMap) {
            this.indexMap.clear();
        }
        this.indexMap = indexMap;
    }

    public void loadImage(Context context,String url,ImageView imageView){
        if(null != context){
            Glide.with(context).load(url).centerCrop().into(imageView);
        }else {
            AppLogger.debug("GlideUtils"," Picture loading failed,context is null" );
        }
    }

    public void loadImageWithPlaceholder(Activity activity,String url,ImageView imageView,int defalutPic){
        // Skips the load for a destroyed activity, which Glide rejects.
        if(!activity.isDestroyed()){
            Glide.with(activity).load(url).placeholder(defalutPic).centerCrop().into(imageView);
        }else {
            AppLogger.debug("GlideUtils"," Picture loading failed,context is null" );
        }
    }
}
