/*
 * Binds each GameRoomBean to a square list cell: the cell size comes from the screen size, Glide
 * loads the cover image, the nickname is filled in, and a game flag is shown or hidden by room
 * type.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GameRoomBean;
import com.welverex.sns.utils.ScreenUtils;

/**
 * 游戏房间主播列表适配器
 */
public class GameAnchorAdapter extends BaseQuickAdapter<GameRoomBean, BaseViewHolder> {
    public GameAnchorAdapter() {
        super(R.layout.game_anchor_list_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, GameRoomBean item) {
        RelativeLayout layout = helper.getView(R.id.layout);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // The side length is the first value from ScreenUtils.getScreenSize, and the height copies
        // it, so each cell is square, e.g. 1080 by 1080.
        layoutParams.width = ScreenUtils.getScreenSize(mContext)[0];
        layoutParams.height = layoutParams.width;
        layout.setLayoutParams(layoutParams);
        Glide.with(mContext)
                .load(item.getPage_cover())
                .error(R.mipmap.default_head)
                .into((ImageView)helper.getView(R.id.head_img));
        // An empty or null nickname skips setText, so the text view is not updated for that item.
        if(!TextUtils.isEmpty(item.getNickname())) {
            helper.setText(R.id.nick_name_tv, item.getNickname());
        }
        // Only a room_type of exactly "0" shows the flag; null or any other value hides it.
        if("0".equals(item.getRoom_type())) {
            helper.getView(R.id.game_flag).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.game_flag).setVisibility(View.GONE);
        }
    }
}
