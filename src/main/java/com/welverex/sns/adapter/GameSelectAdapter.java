/*
 * Binds each GameBean to a card sized from the screen width, showing its content, coin sum, an
 * optional rule line and a selection mark driven by the bean's select state.
 */
package com.welverex.sns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GameBean;
import com.welverex.sns.utils.ScreenUtils;

/**
 * 游戏选择类型的面板
 */
public class GameSelectAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {
    public GameSelectAdapter() {
        super(R.layout.game_item_layout);
    }
    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        RelativeLayout layout = helper.getView(R.id.root_view);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // The card width is 85% of the first screen size value, truncated to int, e.g. 1080 gives
        // 918.
        layoutParams.width = (int) (ScreenUtils.getScreenSize(mContext)[0] * 0.85);
        layout.setLayoutParams(layoutParams);
        helper.setText(R.id.content_tv, item.getContent());
        TextView ruleTv = helper.getView(R.id.rule_tv);
        // The rule line appears only for game_type "0" and is formatted through the rule string
        // resource; other types hide it.
        if("0".equals(item.getGame_type())) {
            ruleTv.setVisibility(View.VISIBLE);
            ruleTv.setText(mContext.getString(R.string.rule, item.getRule()));
        }else {
            ruleTv.setVisibility(View.GONE);
        }
        helper.setText(R.id.sum_tv, item.getCoin());
        // The mark mirrors isSelect, so changing a selection needs the bean updated and the row
        // refreshed.
        if(item.isSelect()) {
            helper.getView(R.id.select_flag_img).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.select_flag_img).setVisibility(View.GONE);
        }
    }
}
