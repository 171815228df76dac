/*
 * Shows recharge packages in a grid that the user picks from. Each cell shows a tag badge cut to
 * two characters, the coin amount, optional bonus and VIP-bonus lines, and the price after a "¥"
 * sign. The cell's background and price colour follow the bean's checked flag. Selection is read
 * only from these flags, so changing the selected package means updating the flags and redrawing
 * the grid. Rows use the convertView-and-holder pattern, with the holder stored in the view's tag.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.view.LeanTextView;

import java.util.List;

public class ChargePackageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Kept for resolving the colour resource of the selected price.
     */
    private Context context;
    /**
     * Held by reference. getCount treats null as empty, but getItem and getView index it directly.
     */
    private List<ChargePackageBean.ListBean> packageList;

    public ChargePackageAdapter(Context context, List<ChargePackageBean.ListBean> packageList) {
        this.context = context;
        this.packageList = packageList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return packageList == null ? 0 : packageList.size();
    }

    @Override
    public Object getItem(int position) {
        return packageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargePackageViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.charge_package_grid_item, null);
            viewHolder = new ChargePackageViewHolder();
            viewHolder.bgLayout = convertView.findViewById(R.id.bg_layout);
            viewHolder.flagTv = convertView.findViewById(R.id.flag_tv);
            viewHolder.flagImg = convertView.findViewById(R.id.flag_img);
            viewHolder.goldNumTv = convertView.findViewById(R.id.gold_num_tv);
            viewHolder.sendGoldNumTv = convertView.findViewById(R.id.send_gold_num_tv);
            viewHolder.vipSendGoldNumTv = convertView.findViewById(R.id.vip_send_gold_num_tv);
            viewHolder.sumTv = convertView.findViewById(R.id.sum_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChargePackageViewHolder) convertView.getTag();
        }
        ChargePackageBean.ListBean item = packageList.get(position);
        // Only the first two characters of the tag are kept. For example, a four-character tag
        // shows its first two, and a one-character tag shows unchanged.
        String tag = "";
        if (!TextUtils.isEmpty(item.getTag())) {
            tag = item.getTag().length() > 2 ? item.getTag().substring(0, 2) : item.getTag();
        }
        // The badge text and its flag image are shown or hidden together. A null or empty tag
        // hides both, so a recycled cell loses its old badge.
        if (TextUtils.isEmpty(tag)) {
            viewHolder.flagTv.setVisibility(View.GONE);
            viewHolder.flagImg.setVisibility(View.GONE);
        } else {
            viewHolder.flagTv.setVisibility(View.VISIBLE);
            viewHolder.flagImg.setVisibility(View.VISIBLE);
            viewHolder.flagTv.setText(tag);
        }

        viewHolder.goldNumTv.setText(item.getCoin());
        if (!TextUtils.isEmpty(item.getDesc())) {
            viewHolder.sendGoldNumTv.setText(item.getDesc());
            viewHolder.sendGoldNumTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sendGoldNumTv.setVisibility(View.GONE);
        }
        // Each bonus line is hidden with GONE when its description is empty. This differs from the
        // list adapter, which can make the VIP line INVISIBLE.
        if (!TextUtils.isEmpty(item.getVip_desc())) {
            viewHolder.vipSendGoldNumTv.setText(item.getVip_desc());
            viewHolder.vipSendGoldNumTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipSendGoldNumTv.setVisibility(View.GONE);
        }
        // The raw money string is shown after the currency sign, so "30" becomes "¥30".
        viewHolder.sumTv.setText("¥" + item.getMoney());
        // Both branches set both the background and the price colour. This keeps a recycled cell
        // from keeping the highlight of a previously selected package. Checked cells use the
        // selected background and a colour resource, and unchecked ones use the plain background
        // and gray text.
        if (item.isChecked()) {
            viewHolder.bgLayout.setBackgroundResource(R.mipmap.charge_package_grid_item_bg_select);
            viewHolder.sumTv.setTextColor(ContextCompat.getColor(context, R.color.cFF4636));
        } else {
            viewHolder.bgLayout.setBackgroundResource(R.mipmap.charge_package_grid_item_bg);
            viewHolder.sumTv.setTextColor(Color.parseColor("#A4A4A4"));
        }
        return convertView;
    }

    class ChargePackageViewHolder {

        RelativeLayout bgLayout;

        LeanTextView flagTv;

        ImageView flagImg;

        TextView goldNumTv;

        TextView sendGoldNumTv;

        TextView vipSendGoldNumTv;

        TextView sumTv;
    }

}
