/*
 * Lists reusable phrases and marks the selected one with a check icon and a different background
 * color.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.OftenLanguageBean;

import java.util.List;

public class OftenLanguageAdapter extends BaseQuickAdapter<OftenLanguageBean, BaseViewHolder> {

    /**
     * Used only to resolve color resources while binding.
     */
    private Activity activity;

    public OftenLanguageAdapter(@Nullable List<OftenLanguageBean> data, Activity activity) {
        super(R.layout.often_language_rv_item, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OftenLanguageBean item) {
        helper.setText(R.id.content, item.getContent());
        helper.getView(R.id.iv_selected).setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // Selected rows use color_FFEFEFEF and others color_ffffff. Both are set each time so
        // recycled rows pick up the current state.
        helper.getView(R.id.rl_bj).setBackgroundColor(item.isSelected() ? activity.getResources().getColor(R.color.color_FFEFEFEF) :
                activity.getResources().getColor(R.color.color_ffffff));
    }
}
