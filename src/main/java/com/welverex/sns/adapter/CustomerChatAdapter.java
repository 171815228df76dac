/*
 * Renders a customer-service conversation as a multi-type list, where the item type of each
 * message picks one of five row layouts. Types 1 and 3 show text, types 2 and 4 show a picture,
 * and type 5 shows a title, a description and a numbered list. Every bind reads the sender, the
 * message data and the creation time, then fills the row according to its type. Picture rows
 * forward taps to an optional listener set through setImageClickListener, which receives the image
 * URL.
 */
package com.welverex.sns.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.CustomeChatBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.TimeFormatter;

import java.util.List;

/**
 * 客服对话adapter
 */

public class CustomerChatAdapter extends BaseMultiItemQuickAdapter<CustomeChatBean, BaseViewHolder> {

    public CustomerChatAdapter(List<CustomeChatBean> data) {
        super(data);
        // These numbers must match what each CustomeChatBean returns from getItemType, because
        // convert switches on the same values.
        addItemType(1, R.layout.item_customer_chat_send_text);
        addItemType(2, R.layout.item_friend_chat_send_picture);
        addItemType(3, R.layout.item_customer_chat_receive_text);
        addItemType(4, R.layout.item_friend_chat_receive_picture);
        addItemType(5, R.layout.item_friend_chat_other_receive_text);

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, CustomeChatBean item) {
        final UserBaseBean fromUser = item.getFromUser();
        final UserBaseBean toUser = item.getToUser();
        final CustomeChatBean.MessageInfo messageInfo = item.getData();
        // create_at must be a numeric string, or Long.parseLong throws NumberFormatException
        // before any view is filled. Type 5 computes this time but never shows it.
        String msgTime = TimeFormatter.getInstance().formatRelativeTime(Long.parseLong(messageInfo.getCreate_at()));
        switch (item.getItemType()) {
            case 1:
                viewHolder.setText(R.id.content, messageInfo.getMsg());
                // The appended query asks the image host for a copy scaled to 150 px high. The
                // default head shows while the image loads and again if the load fails.
                Glide.with(mContext)
                        .load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head)
                        .into((ImageView) viewHolder.getView(R.id.img));
                viewHolder.setText(R.id.time, msgTime);
                break;
            case 2:
                Glide.with(mContext)
                        .load(messageInfo.getInfo().getImage_url())
                        .into((ImageView) viewHolder.getView(R.id.content));
                // The listener field is read when the tap happens, so a listener set after binding
                // still receives taps. If none is set, taps do nothing.
                viewHolder.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(imageClickListener!=null){
                            imageClickListener.onImageClick(messageInfo.getInfo().getImage_url());
                        }
                    }
                });

                Glide.with(mContext)
                        .load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head)
                        .into((ImageView) viewHolder.getView(R.id.img));
                viewHolder.setText(R.id.time, msgTime);


                break;
            case 3:
                viewHolder.setText(R.id.content, messageInfo.getMsg());
                Glide.with(mContext)
                        .load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head)
                        .into((ImageView) viewHolder.getView(R.id.img));
                viewHolder.setText(R.id.time, msgTime);
                break;
            case 4:
                Glide.with(mContext)
                        .load(messageInfo.getInfo().getImage_url())
                        .into((ImageView) viewHolder.getView(R.id.content));
                viewHolder.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(imageClickListener!=null){
                            imageClickListener.onImageClick(messageInfo.getInfo().getImage_url());
                        }
                    }
                });


                Glide.with(mContext)
                        .load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head)
                        .into((ImageView) viewHolder.getView(R.id.img));
                viewHolder.setText(R.id.time, msgTime);

                break;
            case 5:
                // The text is built as the title, then the description plus a newline, then one
                // "num.title" line per list entry. For example, entries 1 "Pay" and 2 "Login" add
                // "1.Pay\n2.Login\n".
                CustomeChatBean.MessageInfo.InfoBean infoBean = messageInfo.getInfo();
                String myInfo;
                String permisInfo;
                myInfo = infoBean.getTitle();
                permisInfo = infoBean.getDesc();
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(myInfo);
                ssb.append(permisInfo+"\n");
                for (CustomeChatBean.MessageInfo.InfoBean.ListItemBean itemBean:infoBean.getLists()) {
                    String num = String.valueOf(itemBean.getNum());
                    String title = itemBean.getTitle();
                    num+="."+title;
                    ssb.append(num+"\n");
                }

                final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.crimsonColor));
                // This colors the text from character 34 to the end. Math.min keeps the start in
                // range, so text shorter than 34 characters, say 20, gets an empty span at 20..20.
                // EXCLUSIVE_INCLUSIVE means that text appended later at the end would also be
                // colored.
                ssb.setSpan(foregroundColorSpan, Math.min(34, ssb.length()), ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The span start is read back only for the debug log.
                int i = ssb.getSpanStart(foregroundColorSpan);
                AppLogger.debug("convert()spanStart= ",""+i);
                viewHolder.setText(R.id.content, ssb);
                Glide.with(mContext)
                        .load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head)
                        .into((ImageView) viewHolder.getView(R.id.img));
                break;
            // An unknown type leaves the views of the recycled row untouched.
            default:
                break;

        }
    }

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    private OnImageClickListener imageClickListener;

    /**
     * This callback receives the URL of the tapped picture in a type 2 or type 4 row.
     */
    public interface OnImageClickListener{
        void onImageClick(String imgUrl);
    }
}
