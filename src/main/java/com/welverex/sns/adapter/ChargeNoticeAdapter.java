/*
 * Feeds an AdapterView with recharge notices, each row showing a nickname, an action word and a
 * description. getView follows the convertView-and-holder pattern. The first inflation looks up
 * the three TextViews and stores them as the view's tag, and later reuse reads them back. getCount
 * treats a null list as empty, but getItem and getView index the list directly.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.bean.ChargeNoticeBean;

import java.util.List;

public class ChargeNoticeAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Held by reference rather than copied. Changes made to it by the caller appear only after the
	 * adapter is told, for example through notifyDataSetChanged.
	 */
	private List<ChargeNoticeBean.ListBean> noticeList;
	
	public ChargeNoticeAdapter(Context context, List<ChargeNoticeBean.ListBean> noticeList) {
		inflater = LayoutInflater.from(context);
		this.noticeList = noticeList;
	}
	
	@Override
    public int getCount() {
        return noticeList == null ? 0 : noticeList.size();
    }

	@Override
    public Object getItem(int position) {
        return noticeList.get(position);
    }

	@Override
    public long getItemId(int position) {
        return position;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargeNoticeViewHolder viewHolder;
        if (null == convertView) {
        	// Inflated with a null parent, so the root layout parameters from the XML are not
        	// applied to the row.
        	convertView = inflater.inflate(R.layout.charge_notice_item, null);
        	viewHolder = new ChargeNoticeViewHolder();
        	viewHolder.nameTv = convertView.findViewById(R.id.name_tv);
        	viewHolder.typeTv = convertView.findViewById(R.id.type_tv);
        	viewHolder.contentTv = convertView.findViewById(R.id.content_tv);
        	convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ChargeNoticeViewHolder) convertView.getTag();
        }
        ChargeNoticeBean.ListBean item = noticeList.get(position);
        viewHolder.nameTv.setText(item.getNickname());
        viewHolder.contentTv.setText(item.getDesc());
        // A type of exactly "vip" shows "开通" (activate). Anything else, including null, shows "充值"
        // (recharge).
        if ("vip".equals(item.getType())){
            viewHolder.typeTv.setText("开通");
        } else {
            viewHolder.typeTv.setText("充值");
        }
        return convertView;
    }
	
	/**
	 * Cached in the row's tag so a reused row skips the findViewById lookups.
	 */
	class ChargeNoticeViewHolder {
		
		TextView nameTv;
		
		TextView typeTv;
		
		TextView contentTv;
		
	}

}
