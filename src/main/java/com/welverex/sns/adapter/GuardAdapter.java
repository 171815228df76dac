/*
 * Lists guard options with a title and a coin price. The checked item is drawn in color_fff and
 * the others in color_9ce3fff, and selectFirstItem marks item 0 as the default choice.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.GuardBean;

/**
 * 守护界面列表
 */
public class GuardAdapter extends BaseQuickAdapter<GuardBean.ListBean, BaseViewHolder> {

    public GuardAdapter() {
        super(R.layout.guar_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuardBean.ListBean item) {

        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_guard_title, item.getTitle());
        }
        // Title and coin text always share one color, so the whole row reads as either selected or
        // not.
        if (item.isChecked()) {
            helper.setTextColor(R.id.tv_guard_title, MyApplication.getInstance().getResources().getColor(R.color.color_fff));
            helper.setTextColor(R.id.gold_num_tv, MyApplication.getInstance().getResources().getColor(R.color.color_fff));
        } else {
            helper.setTextColor(R.id.tv_guard_title, MyApplication.getInstance().getResources().getColor(R.color.color_9ce3fff));
            helper.setTextColor(R.id.gold_num_tv, MyApplication.getInstance().getResources().getColor(R.color.color_9ce3fff));
        }
        if (!TextUtils.isEmpty(item.getCoin())) {
            helper.setText(R.id.gold_num_tv, item.getCoin());
        }
    }

    /**
     * Needs at least one item, because get(0) on empty data throws; it sets only item 0 and
     * refreshes that row without clearing other checked items.
     */
    public void selectFirstItem() {
        getData().get(0).setChecked(true);
        notifyItemChanged(0);
    }
}
