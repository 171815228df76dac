/*
 * Binds chat messages to list rows: each message's item type selects one of the layouts registered
 * in the constructor, and convert fills that row with the sender's avatar, a relative timestamp
 * and a body that depends on the type. The message's info payload is generic, so convert turns it
 * into JSON with the shared Gson and reads it back through a TypeToken for the concrete payload
 * bean of that type (image, voice, gift, burn-after-read, voice call or video). Every row gets
 * click listeners on its img and content views, and voice rows also on rl_content, so taps are
 * passed on to whoever listens on the adapter.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.BurnAfterReadBean;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.sns.bean.MyCustomeChatBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.refoctbean.ImageBean;
import com.welverex.sns.refoctbean.VideoBean;
import com.welverex.sns.refoctbean.VoiceBean;
import com.welverex.sns.refoctbean.VoiceChatBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.TimeFormatter;

import java.util.List;

public class ChatMessageAdapter extends BaseMultiItemQuickAdapter<MyCustomeChatBean, BaseViewHolder> {
    /**
     * Context for Glide loads, for dp-to-px conversion and for the Resources used to build rounded
     * bitmaps.
     */
    private Activity activity;
    /**
     * Shared by every convert call for the JSON round trip of the payload, so one instance serves
     * all rows.
     */
    com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * Maps each numeric item type to its row layout, and the type on each MyCustomeChatBean must
     * match one of these keys. The text, voice, call-result and video types come in adjacent pairs
     * (23/24, 33/34, 35/36, 37/38, 41/42, 43/44, 51/52, 53/54) with a user and an anchor variant
     * of the layout, and convert handles each pair in one branch.
     */
    public ChatMessageAdapter(@Nullable List<MyCustomeChatBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        addItemType(0, R.layout.item_friend_chat_send_picture);//发送图片
        addItemType(23, R.layout.item_user_friend_chat_send_text);//发送文字
        addItemType(24, R.layout.item_anchor_friend_chat_send_text);
        addItemType(33, R.layout.item_user_friend_chat_receive_text);
        addItemType(34, R.layout.item_anchor_friend_chat_receive_text);
        addItemType(37, R.layout.item_user_friend_chat_send_voice);//语音
        addItemType(38, R.layout.item_anchor_friend_chat_send_voice);
        addItemType(35, R.layout.item_user_friend_chat_receive_voice);
        addItemType(36, R.layout.item_anchor_friend_chat_receive_voice);
        addItemType(41, R.layout.item_user_friend_chat_voice_chat_result);//语音通话
        addItemType(42, R.layout.item_anchor_friend_chat_voice_chat_result);
        addItemType(43, R.layout.item_user_friend_chat_receive_chat_result);//语音通话
        addItemType(44, R.layout.item_anchor_friend_chat_receive_chat_result);
        addItemType(51, R.layout.item_user_friend_chat_send_video_detail);
        addItemType(52, R.layout.item_anchor_friend_chat_send_video_detail);
        addItemType(53, R.layout.item_user_friend_chat_receive_video_detail);
        addItemType(54, R.layout.item_anchor_friend_chat_receive_video_detail);

        // Burn-after-read, gift, private-image and picture types use one shared layout each, with
        // no user/anchor split. By layout name, 0 and 6 to 9 are sent types and 10 and 16 to 19
        // are received types.
        addItemType(6, R.layout.item_friend_chat_send_burn_after_read);//发送阅后即焚
        addItemType(7, R.layout.item_friend_chat_send_been_burned_icon);//发送被焚
        addItemType(8, R.layout.item_friend_chat_send_gift);//发送礼物
        addItemType(9, R.layout.item_friend_chat_send_privte_image_picture);//发送私密图片
        addItemType(10, R.layout.item_friend_chat_receive_picture);//接收图片


        addItemType(16, R.layout.item_friend_chat_receive_burn_after_read);//接收阅后即焚
        addItemType(17, R.layout.item_friend_chat_receive_been_burned_icon);//接收被焚
        addItemType(18, R.layout.item_friend_chat_receive_gift);//接收礼物
        addItemType(19, R.layout.item_friend_chat_receive_privte_image);//接收私密图片

    }

    /**
     * The base adapter calls this for each bound row, and it runs the shared steps before
     * branching on getItemType. Rows are recycled, so the branches that change visibility set both
     * states instead of only the one that differs from the default.
     */
    @Override
    protected void convert(BaseViewHolder helper, MyCustomeChatBean item) {
        UserBaseBean userBaseBean = item.getFromUser();
        MyCustomeChatBean.MessageInfo messageInfo = item.getData();
        // create_at must be a decimal number string, because a non-numeric or null value makes
        // Long.parseLong throw before any view is filled.
        String time = TimeFormatter.getInstance().formatRelativeTime(Long.parseLong(messageInfo.getCreate_at()));
        // The payload type differs per item type, so it is turned back into JSON once here and
        // each branch parses this string into the MessageInfo variant it needs.
        String messageInfoString = gson.toJson(messageInfo);
        // These are registered before the switch so that every item type reports taps on img and
        // content through the adapter's item-child click handling.
        helper.addOnClickListener(R.id.img);
        helper.addOnClickListener(R.id.content);
        switch (item.getItemType()) {
            // Types 1, 7 and 11 bind nothing beyond the shared listeners, so type 7's layout is
            // shown just as it was inflated.
            case 1:
                break;
            case 6://阅后即焚发送
                MyCustomeChatBean.MessageInfo<BurnAfterReadBean> burnAfterReadBean = gson.fromJson(messageInfoString, new com.google.gson.reflect.TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
                }.getType());
                // Status "0" shows the body and hides the burn prompt, and any other value,
                // including null, does the reverse. Both views are set in each branch because a
                // recycled row may still carry the opposite state from an earlier message.
                if ("0".equals(burnAfterReadBean.getInfo().getStatus())) {
                    helper.getView(R.id.content).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_burn_prompt).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.content).setVisibility(View.GONE);
                    helper.getView(R.id.iv_burn_prompt).setVisibility(View.VISIBLE);
                }
                ImageView sent_burn_head_img = helper.getView(R.id.img);
                // A query is appended to the avatar URL that asks the image host for a copy
                // resized to height 150, and every branch builds the avatar this same way.
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(sent_burn_head_img);
                helper.setText(R.id.time, time);
                break;
            case 7:
                break;
            case 8://发送 礼物消息
                MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean> giftSocketBean = gson.fromJson(messageInfoString, new com.google.gson.reflect.TypeToken<MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean>>() {
                }.getType());
                GiftSocketBean.DataBean giftSocketBeanInfo = giftSocketBean.getInfo();
                // The body text is a fixed prefix plus the gift name inside 【】 brackets, and the
                // received-gift branch (type 18) uses the same prefix.
                helper.setText(R.id.content, "送出礼物【" + giftSocketBeanInfo.getName() + "】");
                ImageView sent_gift_id_img = helper.getView(R.id.img);
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(sent_gift_id_img);
                helper.setText(R.id.time, time);
                ImageView iv_gift = helper.getView(R.id.iv_gift);
                // If the gift icon fails to load, the gift_sport_car drawable is shown instead,
                // while the received-gift branch sets no fallback.
                Glide.with(activity).load(giftSocketBeanInfo.getIcon()).error(R.drawable.gift_sport_car).into(iv_gift);
                break;
            // Received and private received images share the sizing and rounding rules of types 0
            // and 9. Here, though, setLayoutParams runs only inside the try, so a failure leaves
            // the params untouched.
            case 10://接收图片
            case 19://接收私密图片
                MyCustomeChatBean.MessageInfo<ImageBean> imageInfo = gson.fromJson(messageInfoString, new com.google.gson.reflect.TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                }.getType());
                ImageBean info = imageInfo.getInfo();
                ImageView content = helper.getView(R.id.content);


                // The bubble is fitted to the image's aspect ratio. An image more than twice as
                // wide as tall (by integer division) gets a fixed 141x56 dp box, and the mirror
                // case gets 56x141 dp. Otherwise the height is 112 dp and the width is scaled by
                // w/h. A null or non-numeric dimension, or a zero that makes w/h or h/w divide by
                // zero, throws, and the exception is swallowed, which keeps the previous size.
                try {
                    String image_width = imageInfo.getInfo().image_width;
                    String image_height = imageInfo.getInfo().image_height;
                    int w = Integer.parseInt(image_width.trim());
                    int h = Integer.parseInt(image_height.trim());
                    int width, height;
                    if (w > h) {
                        // This uses integer division. A 900x400 image gives 2, which is not
                        // greater than 2, so it takes the scaled branch at 112 dp tall and 252 dp
                        // wide. A 1000x300 image gives 3 and gets the fixed 141x56 dp box.
                        if (w / h > 2) {
                            width = DensityUtils.getInstance().dpToPx(activity, 141);
                            height = DensityUtils.getInstance().dpToPx(activity, 56);
                        } else {
                            width = (int) ((DensityUtils.getInstance().dpToPx(activity, 112)) * w * 1d / h);
                            height = DensityUtils.getInstance().dpToPx(activity, 112);
                        }

                    } else {
                        // Square images land here as well. A 600x600 image gives h/w = 1 and a
                        // 112x112 dp box, and a 600x800 image gives a box 84 dp wide and 112 dp
                        // tall.
                        if (h / w > 2) {
                            width = DensityUtils.getInstance().dpToPx(activity, 56);
                            height = DensityUtils.getInstance().dpToPx(activity, 141);
                        } else {
                            width = (int) ((DensityUtils.getInstance().dpToPx(activity, 112)) * w * 1d / h);
                            height = DensityUtils.getInstance().dpToPx(activity, 112);
                        }

                    }
                    // The cast expects the content view to sit in a RelativeLayout. Any other
                    // parent throws a ClassCastException, which the catch below also absorbs.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    content.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    // 尺寸无效时保持原布局
                }

                // The corner radius is in px and is captured as final so the anonymous target
                // below can read it.
                final int cornerRadius = DensityUtils.getInstance().dpToPx(activity, 4);
                // The image is loaded as a Bitmap so that setResource receives raw pixels it can
                // wrap in a rounded drawable.
                Glide.with(activity).load(info.image_url).asBitmap().into(new BitmapImageViewTarget(content) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The base call first sets the plain bitmap, and the rounded drawable then
                        // replaces it on the same view.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        content.setImageDrawable(circularBitmapDrawable);
                    }
                });

                ImageView iv_img = helper.getView(R.id.img);
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(iv_img);
                helper.setText(R.id.time, time);
                break;
            case 11:
                break;

            case 16://接收阅后即焚


                // The same status rule as type 6 applies: "0" keeps the body visible, and anything
                // else shows the burn prompt instead.
                MyCustomeChatBean.MessageInfo<BurnAfterReadBean> burnAfterReadBean1 = gson.fromJson(messageInfoString, new com.google.gson.reflect.TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
                }.getType());
                BurnAfterReadBean burnAfterReadBeanInfo = burnAfterReadBean1.getInfo();

                ImageView receive_burn_img = helper.getView(R.id.img);
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(receive_burn_img);
                helper.setText(R.id.time, time);
                if ("0".equals(burnAfterReadBeanInfo.getStatus())) {
                    helper.getView(R.id.content).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_burn_prompt).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.content).setVisibility(View.GONE);
                    helper.getView(R.id.iv_burn_prompt).setVisibility(View.VISIBLE);
                }


                break;
            case 18://接收礼物
                MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean> giftSocketBean1 = gson.fromJson(messageInfoString, new com.google.gson.reflect.TypeToken<MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean>>() {
                }.getType());
                GiftSocketBean.DataBean giftSocketBeanInfo1 = giftSocketBean1.getInfo();
                helper.setText(R.id.content, "送出礼物【" + giftSocketBeanInfo1.getName() + "】");
                ImageView iv_gift_img = helper.getView(R.id.img);
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(iv_gift_img);
                helper.setText(R.id.time, time);
                ImageView iv_gift1 = helper.getView(R.id.iv_gift);
                Glide.with(activity).load(giftSocketBeanInfo1.getIcon()).into(iv_gift1);
                break;
            // Sent and private sent images use the same sizing rules and the same 4 dp rounding as
            // types 10 and 19.
            case 0://发送图片
            case 9://发送私密图片

                MyCustomeChatBean.MessageInfo<ImageBean> imageInfo1 = gson.fromJson(messageInfoString, new com.google.gson.reflect.TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                }.getType());
                ImageBean imageInfoInfo = imageInfo1.getInfo();
                ImageView receive_privte_image = helper.getView(R.id.content);

                String image_width = imageInfo1.getInfo().getImage_width();
                String image_height = imageInfo1.getInfo().getImage_height();
                // The params are fetched outside the try, so setLayoutParams below runs even when
                // parsing fails, and in that case it applies the unchanged params again.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) receive_privte_image.getLayoutParams();

                try {
                    int w = Integer.parseInt(image_width.trim());
                    int h = Integer.parseInt(image_height.trim());
                    int width, height;
                    if (w > h) {
                        if (w / h > 2) {
                            width = DensityUtils.getInstance().dpToPx(activity, 141);
                            height = DensityUtils.getInstance().dpToPx(activity, 56);
                        } else {
                            width = (int) ((DensityUtils.getInstance().dpToPx(activity, 112)) * w * 1d / h);
                            height = DensityUtils.getInstance().dpToPx(activity, 112);
                        }

                    } else {
                        if (h / w > 2) {
                            width = DensityUtils.getInstance().dpToPx(activity, 56);
                            height = DensityUtils.getInstance().dpToPx(activity, 141);
                        } else {
                            width = (int) ((DensityUtils.getInstance().dpToPx(activity, 112)) * w * 1d / h);
                            height = DensityUtils.getInstance().dpToPx(activity, 112);
                        }

                    }

                    layoutParams.width = width;
                    layoutParams.height = height;
                } catch (Exception e) {
                    // 尺寸无效时保持原布局
                }
                receive_privte_image.setLayoutParams(layoutParams);

                final int cornerRadius1 = DensityUtils.getInstance().dpToPx(activity, 4);
                Glide.with(activity).load(imageInfoInfo.image_url).asBitmap().into(new BitmapImageViewTarget(receive_privte_image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius1);
                        receive_privte_image.setImageDrawable(circularBitmapDrawable);
                    }
                });

                ImageView receive_privte_image_img = helper.getView(R.id.img);
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(receive_privte_image_img);
                helper.setText(R.id.time, time);
                break;
            // Text rows, both sent and received, show getMsg straight from the untyped
            // MessageInfo, so they skip the JSON round trip.
            case 23:
            case 24://发送文字消息
                helper.setText(R.id.content, messageInfo.getMsg());
                ImageView img = helper.getView(R.id.img);
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(img);
                helper.setText(R.id.time, time);
                break;
            case 33:
            case 34://接收文本
                helper.setText(R.id.content, messageInfo.getMsg());
                ImageView img1 = helper.getView(R.id.img);
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(img1);
                helper.setText(R.id.time, time);
                break;
            case 35:
            case 36:
                // Received voice rows widen the bubble with the clip length and show the duration
                // as the body.
                final MyCustomeChatBean.MessageInfo<VoiceBean> messageInfo1 = gson.fromJson(messageInfoString, new com.google.gson.reflect.TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
                }.getType());
                String voice_time = messageInfo1.getInfo().getVoice_time();
                RelativeLayout rl_distance = helper.getView(R.id.rl_distance);

                // The width is 39 dp plus one converted dp per second, so a voice_time of "10"
                // gives 49 dp. A non-numeric duration keeps the layout's current width, but the
                // label below still shows the raw string.
                try {
                    // The cast expects rl_distance's parent to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rl_distance.getLayoutParams();
                    int dp = DensityUtils.getInstance().dpToPx(activity, 1);
                    layoutParams1.width = DensityUtils.getInstance().dpToPx(activity, 39) + (Integer.parseInt(voice_time.trim())) * dp;
                    rl_distance.setLayoutParams(layoutParams1);
                } catch (NumberFormatException e) {
                    // 时长无效时保持原宽度
                }
                // The label is the raw duration string followed by the double-prime seconds mark.
                helper.setText(R.id.content, messageInfo1.getInfo().getVoice_time() + "″");
                ImageView iv_chat_head_img = helper.getView(R.id.img);
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(iv_chat_head_img);
                helper.setText(R.id.time, "" + time);
                // Voice rows also report taps on rl_content, which the other types do not
                // register.
                helper.addOnClickListener(R.id.rl_content);
                break;
            case 37:
            case 38://发送语音
                // Sent voice rows repeat the received voice logic with their own variables, using
                // the same 39 dp base plus 1 dp per second.
                final MyCustomeChatBean.MessageInfo<VoiceBean> messageInfo2 = gson.fromJson(messageInfoString, new com.google.gson.reflect.TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
                }.getType());
                String voice_time2 = messageInfo2.getInfo().getVoice_time();
                RelativeLayout rl_distance2 = helper.getView(R.id.rl_distance);
                try {
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rl_distance2.getLayoutParams();
                    int dp2 = DensityUtils.getInstance().dpToPx(activity, 1);
                    layoutParams2.width = DensityUtils.getInstance().dpToPx(activity, 39) + (Integer.parseInt(voice_time2.trim())) * dp2;
                    rl_distance2.setLayoutParams(layoutParams2);
                } catch (NumberFormatException e) {
                    // 时长无效时保持原宽度
                }
                helper.setText(R.id.content, messageInfo2.getInfo().getVoice_time() + "″");
                ImageView iv_chat_head_img2 = helper.getView(R.id.img);
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(iv_chat_head_img2);
                helper.setText(R.id.time, "" + time);
                helper.addOnClickListener(R.id.rl_content);
                break;
            case 41:
            case 42://语音通话 发送
                // Voice-call result rows show the call payload's message text, and the sent and
                // received pairs differ only in the layout picked in the constructor.
                MyCustomeChatBean.MessageInfo<VoiceChatBean> messageInfo3 = gson.fromJson(messageInfoString, new com.google.gson.reflect.TypeToken<MyCustomeChatBean.MessageInfo<VoiceChatBean>>() {
                }.getType());
                VoiceChatBean info2 = messageInfo3.getInfo();
                helper.setText(R.id.content, info2.getMessage());
                ImageView iv_chat_head_img3 = helper.getView(R.id.img);
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(iv_chat_head_img3);
                helper.setText(R.id.time, time);
                break;
            case 43:
            case 44:
                // 语音通话 接收
                MyCustomeChatBean.MessageInfo<VoiceChatBean> messageInfo4 = gson.fromJson(messageInfoString, new com.google.gson.reflect.TypeToken<MyCustomeChatBean.MessageInfo<VoiceChatBean>>() {
                }.getType());
                VoiceChatBean info3 = messageInfo4.getInfo();
                helper.setText(R.id.content, info3.getMessage());
                ImageView iv_chat_head_img4 = helper.getView(R.id.img);
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(iv_chat_head_img4);
                helper.setText(R.id.time, time);
                break;

            //视频详情
            case 51:
            case 52:
                // Video rows show the video payload's message text, and types 51/52 and 53/54
                // differ only in the layout picked in the constructor.
                MyCustomeChatBean.MessageInfo<VideoBean> messageInfoVideoBean = gson.fromJson(messageInfoString, new com.google.gson.reflect.TypeToken<MyCustomeChatBean.MessageInfo<VideoBean>>() {
                }.getType());
                helper.setText(R.id.content, messageInfoVideoBean.getInfo().getMessage());
                ImageView iv_chat_head_img5 = helper.getView(R.id.img);
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(iv_chat_head_img5);
                helper.setText(R.id.time, time);
                break;
            case 53:
            case 54:
                MyCustomeChatBean.MessageInfo<VideoBean> messageInfoVideoBean1 = gson.fromJson(messageInfoString, new com.google.gson.reflect.TypeToken<MyCustomeChatBean.MessageInfo<VideoBean>>() {
                }.getType());
                helper.setText(R.id.content, messageInfoVideoBean1.getInfo().getMessage());
                ImageView iv_chat_head_img6 = helper.getView(R.id.img);
                Glide.with(activity).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(iv_chat_head_img6);
                helper.setText(R.id.time, time);
                break;

            // Any type not listed here binds only the shared click listeners set before the
            // switch.
            default:
                break;
        }
    }

}
