/*
 * Feeds a ViewPager a list of prebuilt views. Each page is the view at that index: it is added to
 * the pager when instantiated and removed when destroyed.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @DESC: ViewPage适配器
 */

public class PagerViewAdapter extends PagerAdapter {

    private List<View> views;
    private Context context;

    /**
     * The given list is stored as the page source. The no-argument constructor leaves it null,
     * which makes getCount return 0.
     */
    public PagerViewAdapter(Context context, List views) {
        this.context = context;
        this.views = views;
    }

    public PagerViewAdapter() {
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View child = views.get(position);
        // A view still attached to another parent is detached first, because adding a child that
        // already has a parent throws.
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null){
            parent.removeView(child);
        }
        container.addView(child);
        return child;
    }

    @Override
    public int getCount() {
        if (views == null) {
            return 0;
        }
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the view itself, which is the object instantiateItem returns.
        return view == object;
    }
}
