/*
 * Binds system-message category rows with the last message, its time, and an unread-count badge
 * held by each bean.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.refoctbean.SystemMessageBean;
import com.welverex.sns.utils.AppLogger;

import java.util.List;

public class SystemCategoryAdapter extends BaseQuickAdapter<SystemMessageBean, BaseViewHolder> {

    private Activity activity;

    public SystemCategoryAdapter(@Nullable List<SystemMessageBean> data, Activity activity) {
        super(R.layout.system_category_rv_item, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageBean item) {
        AppLogger.debug("jdoe", "bean "+item);
        helper.setText(R.id.tv_message, item.last_msg);
        helper.setText(R.id.tv_time, item.create_at);
        q.rorbin.badgeview.Badge badge = item.badge;
        TextView viewById = helper.getView(R.id.tv_number);
        // Every bind reattaches the bean's badge to this row's counter view and resets it to 0
        // before the count is applied.
        badge.bindTarget(viewById)
                .setBadgeGravity(Gravity.BOTTOM | Gravity.END)
                .setBadgePadding(3.0F, true)
                .setGravityOffset(0.0F, 0.0F, true)
                .setBadgeTextSize(11.0F, true)
                .setExactMode(false)
                .setBadgeNumber(0);

        // Only the exact string "0" hides the badge. Any other value goes through
        // Integer.parseInt, which throws on null or non-numeric text; for example, "5" shows 5.
        if ("0".equals(item.msg_count)) {
            badge.hide(false);
        } else {
            badge.setBadgeNumber(Integer.parseInt(item.msg_count));
        }
    }

}
