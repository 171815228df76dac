/*
 * Renders live-room chat messages in a ListView, one TextView per row, styled by the message type
 * string. Types "3" and "5" show the bare message in a single text color. Types "1", "4" and "6"
 * build a SpannableString of name and message with colored spans, then let addVipIcon place an
 * svip, vip or level badge over the leading space of the name. Level badges come from a GradeView
 * that viewToBitmap renders to a bitmap.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.VipImageSpan;

import java.util.List;

public class LiveImMsgAdapter extends BaseAdapter {
    /**
     * The list is held by reference, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    private List<LiveIMMsg> messages;
    private LayoutInflater inflater;
    /**
     * These span objects are made once here and reused for every message's text.
     */
    private ForegroundColorSpan nameSpan;
    private ForegroundColorSpan whiteSpan;
    private ForegroundColorSpan cyanSpan;
    private ForegroundColorSpan goldSpan;
    private int goldColor;
    private Context context;

    public LiveImMsgAdapter(Context context, List<LiveIMMsg> messages) {
        this.context=context;
        this.messages = messages;
        this.inflater=LayoutInflater.from(context);
        nameSpan=new ForegroundColorSpan(Color.parseColor("#8CCDFF"));
        whiteSpan=new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        cyanSpan=new ForegroundColorSpan(Color.parseColor("#57F9FF"));
        goldSpan=new ForegroundColorSpan(Color.parseColor("#FFD776"));
        goldColor = Color.parseColor("#FFD776");
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given, and the TextView lookup is kept
        // in a ViewHolder tag.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.game_live_im_list_item,null);
            holder=new ViewHolder();
            holder.messageView = convertView.findViewById(R.id.message_tv);
            convertView.setTag(holder);
        } else {
            holder= (ViewHolder) convertView.getTag();
        }
        LiveIMMsg liveIMMsg=messages.get(i);

        // The leading space is the slot that addVipIcon covers with a badge at index 0 to 1.
        String name = " " + liveIMMsg.getName();
        String message = liveIMMsg.getMessage();
        if ("3".equals(liveIMMsg.getType())) {
            holder.messageView.setText(message);
            holder.messageView.setTextColor(Color.parseColor("#57F9FF"));
        } else if ("1".equals(liveIMMsg.getType())) {
            SpannableString spannableString = new SpannableString(name + "："+message);
            // The name span ends one past the name, so it also colors the separator; for name
            // "Amy", the text " Amy：hi" gets the name color over 0 to 5 and white from 5 on.
            spannableString.setSpan(nameSpan, 0, name.length() + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(whiteSpan, name.length() + 1, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //添加vip图标
            addVipIcon(liveIMMsg, spannableString);
            holder.messageView.setText(spannableString);
        } else if ("4".equals(liveIMMsg.getType())) {
            // Same split, but with a space separator and the message part in cyan.
            SpannableString spannableString = new SpannableString(name + " "+message);
            spannableString.setSpan(nameSpan, 0, name.length() + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(cyanSpan, name.length() + 1, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            addVipIcon(liveIMMsg,spannableString);
            holder.messageView.setText(spannableString);
        } else if ("5".equals(liveIMMsg.getType())) {
            // Plain text in gold, with no spans and no badge.
            holder.messageView.setTextColor(goldColor);
            holder.messageView.setText(message);
        } else if ("6".equals(liveIMMsg.getType())) {
            SpannableString spannableString = new SpannableString(name + " "+message);
            // The name and separator are in gold instead of the name color, and the message is in
            // cyan.
            spannableString.setSpan(goldSpan, 0, name.length() + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(cyanSpan, name.length() + 1, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            addVipIcon(liveIMMsg,spannableString);
            holder.messageView.setText(spannableString);
        }
        return convertView;
    }

    //增加vip/等级图标
    private void addVipIcon(LiveIMMsg liveIMMsg, SpannableString spannableString) {
        // Badge priority is svip, then vip, then level. A message with none of these keeps the
        // plain leading space, and each badge is an image span over index 0 to 1.
        if ("1".equals(liveIMMsg.getIs_svip())) {
            //超级vip
            Drawable svipDrawable = ContextCompat.getDrawable(context, R.mipmap.super_vip_flag);
            // Bounds must be set before an image span can draw the drawable; the drawable's
            // minimum size is used.
            svipDrawable.setBounds(0, 0, svipDrawable.getMinimumWidth(), svipDrawable.getMinimumHeight());
            spannableString.setSpan(new VipImageSpan(svipDrawable), 0, 1, ImageSpan.ALIGN_BASELINE);
        } else if ("1".equals(liveIMMsg.getIs_vip())) {
            //vip
            Drawable vipDrawable = ContextCompat.getDrawable(context, R.mipmap.vip_flag);
            vipDrawable.setBounds(0, 0, vipDrawable.getMinimumWidth(), vipDrawable.getMinimumHeight());
            spannableString.setSpan(new VipImageSpan(vipDrawable), 0, 1, ImageSpan.ALIGN_BASELINE);
        } else if(!TextUtils.isEmpty(liveIMMsg.getLevel())) {
            //等级
            GradeView gradeView = new GradeView(context);
            // The first argument is whether user_type is "2".
            gradeView.setLevel("2".equals(liveIMMsg.getUser_type()), liveIMMsg.getLevel());
            // The GradeView is never attached to a window, so viewToBitmap must measure and lay it
            // out before it can be drawn.
            Bitmap bitmap = viewToBitmap(gradeView);
            Drawable gradeDrawable = new BitmapDrawable(context.getResources(), bitmap);
            gradeDrawable.setBounds(0, 0, gradeDrawable.getMinimumWidth(),
                    gradeDrawable.getMinimumHeight());
            spannableString.setSpan(new VipImageSpan(gradeDrawable), 0, 1, ImageSpan.ALIGN_BASELINE);
        }
    }

    //将view生成bitmap
    public Bitmap viewToBitmap(View view) {
        //测量视图尺寸
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let the view take its natural size, and a layout at that size is
        // needed before the drawing cache can be built.
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The returned bitmap belongs to the view's drawing cache rather than being a separate
        // copy.
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Caches the message TextView so that recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView messageView;
    }
}
