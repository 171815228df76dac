/*
 * Drives a feed of city videos in which each row loops its clip in a TextureVideoView. The row's
 * thumbnail and play icon fade out while the clip plays and fade back in when the player reports
 * it is not playing. Each row also shows the avatar, counters, signature and a like icon. It
 * registers child clicks for the avatar, follow button, counters, call and back controls, which
 * the host screen handles. The update methods change one bean, then signal a range change from
 * that index so the affected rows are bound again.
 */
package com.welverex.sns.adapter;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.CityVideoBean;
import com.welverex.sns.view.TextureVideoView;

public class CityVideoAdapter extends BaseQuickAdapter<CityVideoBean, BaseViewHolder> {
    public CityVideoAdapter() {
        super(R.layout.city_video_list_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CityVideoBean item) {

        Glide.with(mContext)
                .load(item.getImage_url()).into(((ImageView) helper.getView(R.id.img_thumb)));
        Glide.with(mContext)
                .load(item.getAvatar()).into(((ImageView) helper.getView(R.id.head_img)));
        // The flag is dereferenced, so it must not be null. "1" means the user is already
        // followed, and the follow icon is then made INVISIBLE, which keeps its space.
        if (item.getIs_attention().equals("1")){
            helper.getView(R.id.iv_attention).setVisibility(View.INVISIBLE);
        }else
            helper.getView(R.id.iv_attention).setVisibility(View.VISIBLE);

        final TextureVideoView videoView = (TextureVideoView) helper.getView(R.id.texture_view);
        // A view that is already playing is not given a new source or new listeners during this
        // bind.
        if (!videoView.isPlaying()) {
            videoView.setVideoURI(Uri.parse(item.getVideo_url()));
            // Playback starts once the player is prepared, and looping is enabled on that same
            // player so the clip repeats.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                    mp.setLooping(true);
                }
            });

            // On each info event, the thumbnail and play icon fade in if the player is stopped and
            // fade out if it is playing. Returning false reports the event as not handled.
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (!mp.isPlaying()) {
                        helper.getView(R.id.img_thumb).animate().alpha(1f).start();
                        helper.getView(R.id.img_play).animate().alpha(1f).start();

                    } else {
                        helper.getView(R.id.img_play).animate().alpha(0f).start();
                        helper.getView(R.id.img_thumb).animate().alpha(0f).start();
                    }
                    return false;
                }
            });

        }

        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_comments, item.getComment_num());
        helper.setText(R.id.tv_share, item.getShare_num());
        helper.setText(R.id.tv_love, item.getLove_num());
        helper.setText(R.id.tv_click, item.getClick_num());
        helper.setText(R.id.tv_signature, item.getText_signature());

        // The flag is dereferenced, so it must not be null. "1" puts the filled heart above the
        // like count, and anything else puts the outline heart there. Bounds must be set before
        // setCompoundDrawables can draw either one.
        if (item.getIs_love().equals("1")){
            Drawable drawable = MyApplication.getInstance().getResources().getDrawable(R.mipmap.heart_icon_p);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//每一个必须写
            ((TextView)helper.getView(R.id.tv_love)).setCompoundDrawables(null, drawable, null, null);
        }else {
            Drawable drawable = MyApplication.getInstance().getResources().getDrawable(R.mipmap.heart_icon_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//每一个必须写
            ((TextView)helper.getView(R.id.tv_love)).setCompoundDrawables(null, drawable, null, null);
        }


        helper.addOnClickListener(R.id.head_img);
        helper.addOnClickListener(R.id.iv_attention);
        helper.addOnClickListener(R.id.tv_love);
        helper.addOnClickListener(R.id.tv_comments);
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.tv_click);
        helper.addOnClickListener(R.id.tv_call_video);
        helper.addOnClickListener(R.id.tv_back);

    }
    /**
     * Index must lie inside the data list. The change notice starts at index and uses the full
     * list size as its count, so this row and the rows after it are rebound.
     */
    public void updateAttention(int index,String isAttention){
        getData().get(index).setIs_attention(isAttention);
        notifyItemRangeChanged(index,getData().size());
    }
    /**
     * Sets both the count and the like flag before notifying, so the rebind draws a matching
     * number and heart.
     */
    public void updateLove(int index,String lovenum,String isLove){
        getData().get(index).setLove_num(lovenum);
        getData().get(index).setIs_love(isLove);

        notifyItemRangeChanged(index,getData().size());
    }
    /**
     * Stores the new comment count as text, then rebinds from index onward the same way
     * updateAttention does.
     */
    public void updateCommentNum(int index,String num){
        getData().get(index).setComment_num(num);
        notifyItemRangeChanged(index,getData().size());
    }
    /**
     * Stores the new share count as text, then rebinds from index onward the same way
     * updateAttention does.
     */
    public void updateShareNum(int index, String num){
        getData().get(index).setShare_num(num);
        notifyItemRangeChanged(index,getData().size());
    }

}
