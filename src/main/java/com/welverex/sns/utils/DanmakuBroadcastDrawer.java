/*
 * Draws broadcast danmaku as inflated Android layouts instead of text. measure picks a layout by
 * the runtime type of danmaku.tag (video-call or lottery broadcast), fills in text and visibility,
 * and stores the view's natural size as the danmaku's paint size. drawDanmaku calls measure again
 * so the view fields match this danmaku. It then binds the bitmaps kept in danmaku tag slots 1–3,
 * snapshots the view into a bitmap and draws it at the canvas origin. The inflated view and its
 * children are instance fields shared by both methods, which is why both are synchronized: one
 * danmaku's views cannot be replaced while another is being drawn.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.bean.LotteryBroadCast;
import com.welverex.sns.bean.VideoCallBroadCast;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.GradeView;

class DanmakuBroadcastDrawer extends master.flame.danmaku.danmaku.model.android.BaseCacheStuffer {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The most recently inflated layout. Every measure call replaces it, and drawDanmaku and
     * viewToBitmap read it.
     */
    private View broadcastView;
    /**
     * These fields, down to anchorGradeView, are set only when a VideoCallBroadCast is measured
     * and point into broadcastView at that moment.
     */
    private CircleImageView userHeadImg;//用户头像
    private CircleImageView anchorHeadImg;//主播头像
    private ImageView vipFlagImg;//vip标志
    private TextView userNickName;//用户昵称
    private TextView anchorNickName;//主播昵称
    private TextView contentTv;//播报内容
    private ImageView giftImg;//礼物图标
    private GradeView userGradeView;
    private GradeView anchorGradeView;

    /**
     * These four fields are set only when a LotteryBroadCast is measured; they stay null until the
     * first lottery danmaku.
     */
    private CircleImageView lotteryHeadImg;//用户头像
    private TextView lotteryNameTv;//用户名
    private TextView lotteryNoteTv;//播报内容
    private TextView prizeTv;//奖品内容

    private Handler handler;

    /**
     * new Handler() binds to the calling thread's Looper, so the drawer must be built on a thread
     * that has one, such as the main thread.
     */
    public DanmakuBroadcastDrawer(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        handler = new Handler();
    }

    /**
     * A fresh layout is inflated on each call, so there is never leftover visibility state from an
     * earlier danmaku. If the tag is neither broadcast type, nothing is inflated and the size
     * comes from whichever view was inflated last.
     */
    @Override
    public synchronized void measure(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // 这里测量danmaku
        try {
            if(danmaku.tag instanceof VideoCallBroadCast) {
                VideoCallBroadCast broadCast = (VideoCallBroadCast) danmaku.tag;
                // With a null parent the root's layout params are dropped, and the view is sized
                // only by its own content when measured below.
                broadcastView = inflater.inflate(R.layout.video_call_broadcast_layout, null);
                userHeadImg = (CircleImageView) broadcastView.findViewById(R.id.user_head_img);
                anchorHeadImg = (CircleImageView) broadcastView.findViewById(R.id.anchor_head_img);
                vipFlagImg=  (ImageView) broadcastView.findViewById(R.id.vip_flag_img);
                userNickName = (TextView) broadcastView.findViewById(R.id.user_nick_name);
                anchorNickName = (TextView) broadcastView.findViewById(R.id.anchor_nick_name);
                contentTv = (TextView) broadcastView.findViewById(R.id.content_tv);
                giftImg = (ImageView) broadcastView.findViewById(R.id.gift_img);
                userGradeView = (GradeView) broadcastView.findViewById(R.id.user_grade_view);
                anchorGradeView = (GradeView) broadcastView.findViewById(R.id.anchor_grade_view);

                String broadcastType = broadCast.getData().getBroadcast_type();
                String note = broadCast.getData().getNote();//弹幕内容
                contentTv.setText(note);
                // Only broadcast_type "2" shows the gift icon; any other value, null included,
                // hides it so it takes no width.
                if ("2".equals(broadcastType)) {
                    giftImg.setVisibility(View.VISIBLE);
                } else {
                    giftImg.setVisibility(View.GONE);
                }

                String svip = broadCast.getFromUser().getIs_svip();//判断圣阙
                String vip = broadCast.getFromUser().getIs_vip();//判断月桂
                // SVIP wins over VIP: with is_svip "1" and is_vip "1" the super flag is shown. The
                // user grade view is only made visible for users who are neither and have a
                // non-empty level.
                if ("1".equals(svip)) {//圣阙用户
                    vipFlagImg.setVisibility(View.VISIBLE);
                    vipFlagImg.setImageResource(R.mipmap.super_vip_flag);
                } else{
                    if ("1".equals(vip)) {//月桂用户
                        vipFlagImg.setVisibility(View.VISIBLE);
                        vipFlagImg.setImageResource(R.mipmap.vip_flag);
                    } else {
                        vipFlagImg.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(broadCast.getFromUser().getLevel())){
                            userGradeView.setVisibility(View.VISIBLE);
                            userGradeView.setGrade(false,broadCast.getFromUser().getLevel());
                        }
                    }
                }

                // The anchor grade is shown whenever a level is present, independent of the user's
                // VIP state; the first setGrade argument is true here and false for the user.
                if(!TextUtils.isEmpty(broadCast.getToUser().getLevel())){
                    anchorGradeView.setVisibility(View.VISIBLE);
                    anchorGradeView.setGrade(true,broadCast.getToUser().getLevel());
                }

            }else if(danmaku.tag instanceof LotteryBroadCast){
                LotteryBroadCast lotteryBroadCast = (LotteryBroadCast) danmaku.tag;
                broadcastView = inflater.inflate(R.layout.lottery_broadcast_layout, null);
                lotteryHeadImg = (CircleImageView) broadcastView.findViewById(R.id.head_img);
                lotteryNameTv = (TextView) broadcastView.findViewById(R.id.name_tv);
                lotteryNoteTv = (TextView) broadcastView.findViewById(R.id.note_tv);
                prizeTv = (TextView) broadcastView.findViewById(R.id.prize_tv);

                String nickName = lotteryBroadCast.getFromUser().getNickname();
                String note = lotteryBroadCast.getData().getNote();//弹幕内容
                String prize = lotteryBroadCast.getData().getPrize();

                lotteryNameTv.setText(nickName);
                lotteryNoteTv.setText(note);
                prizeTv.setText(prize);
            }

            // MeasureSpec.UNSPECIFIED is 0, the same value as makeMeasureSpec(0, UNSPECIFIED), so
            // the view is measured at its natural size with no limit.
            broadcastView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The danmaku engine uses paintWidth and paintHeight to place the danmaku and to size
            // its cache.
            danmaku.paintWidth = broadcastView.getMeasuredWidth();
            danmaku.paintHeight = broadcastView.getMeasuredHeight();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void drawDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig displayerConfig) {
        // 这里绘制danmaku
        try {
            // The view is re-inflated here because another danmaku may have been measured since
            // this one. The null paint is fine because measure never reads it.
            measure(danmaku, null, fromWorkerThread);
            if(danmaku.tag instanceof VideoCallBroadCast) {

                VideoCallBroadCast broadCast = (VideoCallBroadCast) danmaku.tag;

                // Slots filled by DanmakuBroadcastManager: 1 is the user avatar, 2 the anchor
                // avatar, 3 the gift icon (type "2" only). An unset slot returns null and clears
                // that image.
                Bitmap userHeadBitmap = (Bitmap) danmaku.getTag(1);
                Bitmap anchorHeadBitmap = (Bitmap) danmaku.getTag(2);
                Bitmap giftBitmap = (Bitmap) danmaku.getTag(3);

                String userHeadUrl = broadCast.getFromUser().getAvatar();//用户头像
                String anchorHeadUrl = broadCast.getToUser().getAvatar();//主播头像
                String userNickName = broadCast.getFromUser().getNickname();//用户昵称
                String anchorNickName = broadCast.getToUser().getNickname();//主播昵称
                String broadcastType = broadCast.getData().getBroadcast_type();
                String note = broadCast.getData().getNote();//弹幕内容
                String giftIcon = broadCast.getData().getGift_icon();//礼物图标

                // Visibility is set again here because the gift bitmap is only bound at draw time.
                if ("2".equals(broadcastType)) {
                    giftImg.setVisibility(View.VISIBLE);
                    giftImg.setImageBitmap(giftBitmap);
                } else {
                    giftImg.setVisibility(View.GONE);
                }

                this.userHeadImg.setImageBitmap(userHeadBitmap);
                anchorHeadImg.setImageBitmap(anchorHeadBitmap);

                this.userNickName.setText(userNickName);
                this.anchorNickName.setText(anchorNickName);

                contentTv.setText(note);

                // viewToBitmap lays the view out again at its natural size, so text set above is
                // included in the snapshot.
                final Bitmap viewBitmap = viewToBitmap(broadcastView);
                Paint bitPaint = new Paint();

                canvas.drawBitmap(viewBitmap, 0.0F, 0.0F, bitPaint);

                // The snapshot is the view's own drawing cache. It is not used again, because the
                // next measure inflates a new view.
                if (viewBitmap != null) {
                    viewBitmap.recycle();
                }
                // 头像和礼物图还留在弹幕上，重绘时要用，释放弹幕时才回收
            }else if(danmaku.tag instanceof LotteryBroadCast){

                LotteryBroadCast lotteryBroadCast = (LotteryBroadCast) danmaku.tag;

                // A lottery broadcast only uses slot 1, the winner's avatar.
                Bitmap userHeadBitmap = (Bitmap) danmaku.getTag(1);

                String nickName = lotteryBroadCast.getFromUser().getNickname();
                String note = lotteryBroadCast.getData().getNote();//弹幕内容
                String prize = lotteryBroadCast.getData().getPrize();

                lotteryHeadImg.setImageBitmap(userHeadBitmap);
                lotteryNameTv.setText(nickName);
                lotteryNoteTv.setText(note);
                prizeTv.setText(prize);

                final Bitmap viewBitmap = viewToBitmap(broadcastView);
                Paint bitPaint = new Paint();
                canvas.drawBitmap(viewBitmap, 0.0F, 0.0F, bitPaint);
                if (viewBitmap != null) {
                    viewBitmap.recycle();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Nothing to clear: no cache is kept across danmaku beyond the current view, and its snapshot
     * is recycled after each draw.
     */
    @Override
    public void clearCaches() {
    }

    /**
     * Measures at natural size, lays the view out at (0,0), then rebuilds the drawing cache. The
     * returned bitmap belongs to the view rather than a copy.
     */
    public Bitmap viewToBitmap(View view){
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        // A view that is never laid out has zero bounds, so without this step the drawing cache
        // would be empty.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Dropping the old cache forces buildDrawingCache to render the current content instead of
        // reusing a stale bitmap.
        view.destroyDrawingCache();
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }
}
