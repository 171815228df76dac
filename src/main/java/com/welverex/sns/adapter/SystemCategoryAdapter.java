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
        q.rorbin.badgeview.a_2 badge = item.badge;
        TextView viewById = helper.getView(R.id.tv_number);
        badge.a(viewById)
                .c(Gravity.BOTTOM | Gravity.END)
                .b(3.0F, true)
                .a(0.0F, 0.0F, true)
                .a(11.0F, true)
                .a(false)
                .a(0);

        if ("0".equals(item.msg_count)) {
            badge.b(false);
        } else {
            badge.a(Integer.parseInt(item.msg_count));
        }
    }

}
