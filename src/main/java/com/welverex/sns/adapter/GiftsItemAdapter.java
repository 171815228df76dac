/*
 * Supplies one page of a paged gift grid, mapping local grid positions to slices of a shared gift
 * list. Each cell shows the gift's icon, name and price, highlights checked gifts with a
 * configurable background and optionally shows a lucky badge. The three setters change display
 * options and refresh the grid immediately.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.GiftBean;

import java.util.List;

/**
 * 礼物面板的一页（8 个礼物）：图标、名称、价格，选中的礼物加背景，幸运礼物可带标识
 */
public class GiftsItemAdapter extends BaseAdapter {
    /**
     * Page p covers list indexes p*8 through p*8+7.
     */
    private static final int PAGE_SIZE = 8;
    private final Context context;
    private final List<GiftBean> gifts;
    private final int page;
    private boolean showLucky;
    private int bgResource = R.drawable.ff4636_stroke_round7_bg;
    /**
     * Boxed so null means the price keeps the layout's own text color.
     */
    private Integer goldColor;

    public GiftsItemAdapter(Context context, List<GiftBean> gifts, int page) {
        this.context = context;
        this.gifts = gifts;
        this.page = page;
    }

    public void setShowLucky(boolean showLucky) {
        this.showLucky = showLucky;
        notifyDataSetChanged();
    }

    public void setBgResource(int bgResource) {
        this.bgResource = bgResource;
        notifyDataSetChanged();
    }

    public void setGoldColor(int goldColor) {
        this.goldColor = goldColor;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts what remains from this page's start, capped at eight; with 19 gifts, page 0 gives
        // 8, page 2 gives 3, page 3 gives max(0, -5) = 0.
        return Math.max(0, Math.min(PAGE_SIZE, gifts.size() - page * PAGE_SIZE));
    }

    @Override
    public GiftBean getItem(int position) {
        // Converts the local position to a list index; position 2 on page 1 reads gift 10.
        return gifts.get(page * PAGE_SIZE + position);
    }

    @Override
    public long getItemId(int position) {
        return page * PAGE_SIZE + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_grid_item, parent, false);
        }
        GiftBean gift = getItem(position);
        Glide.with(context).load(gift.getIcon()).into((ImageView) convertView.findViewById(R.id.gift_icon_img));
        ((TextView) convertView.findViewById(R.id.gift_name_tv)).setText(gift.getName());
        TextView tvCoin = convertView.findViewById(R.id.gift_coin_tv);
        tvCoin.setText(gift.getCoin());
        // Once a color is set it sticks on recycled cells, since nothing resets it.
        if (goldColor != null) tvCoin.setTextColor(goldColor);
        convertView.findViewById(R.id.gift_lucky_tv).setVisibility(
                showLucky && GiftBean.LUCKY_GIFT.equals(gift.getGift_lucky()) ? View.VISIBLE : View.GONE);
        // Both branches set the background, so a recycled cell never keeps the previous gift's
        // highlight.
        if (gift.isChecked()) {
            convertView.setBackgroundResource(bgResource);
        } else {
            convertView.setBackground(null);
        }
        return convertView;
    }
}
