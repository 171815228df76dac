/*
 * Turns LiveIMMsg entries into single-line rows for a ListView in a call room. The ListView drives
 * it through getCount and getView, and the message type string decides how each row looks. Type
 * "1" shows a colored "name：" prefix ahead of white text. Every other type colors the whole line,
 * with one color for "2" and another for any other value.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.R;

import java.util.List;

/**
 * 1 对 1 通话房间里的消息：1 聊天（昵称：内容），2 推荐话题，3 房间提示
 */
public class LiveMessageAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * The caller's list is held as given, not copied, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    private final List<LiveIMMsg> messages;

    public LiveMessageAdapter(Context context, List<LiveIMMsg> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public LiveIMMsg getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id moves with its row when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and both branches below reset the text and the text color, so no
        // style from an earlier message stays on a reused TextView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.game_live_im_list_item, parent, false);
        }
        TextView tvMessage = convertView.findViewById(R.id.message_tv);
        LiveIMMsg msg = messages.get(position);
        if ("1".equals(msg.getType())) {
            // The full-width colon closes the name, and this string's length is the span end. For
            // example, name "Ann" gives "Ann：", and the span covers indexes 0 to 4.
            String name = msg.getName() + "：";
            SpannableString text = new SpannableString(name + msg.getMessage());
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#8CCDFF")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMessage.setTextColor(Color.WHITE);
            tvMessage.setText(text);
        } else {
            // Any type other than "1" and "2", null included, falls through to the third color.
            tvMessage.setTextColor(Color.parseColor("2".equals(msg.getType()) ? "#FFD776" : "#57F9FF"));
            tvMessage.setText(msg.getMessage());
        }
        return convertView;
    }
}
