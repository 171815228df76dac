// Stand-in for SmartRefreshLayout 1.x ClassicsHeader: a text line telling the pull-to-refresh state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.b.c_2;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class ClassicsHeader extends InternalAbstract implements f {
    private final TextView text;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("下拉可以刷新");
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * getResources().getDisplayMetrics().density)));
    }

    /** Spinner style: the only style, Translate, moves the header with the content. */
    public ClassicsHeader a(c_2 style) {
        return this;
    }

    @Override
    public void a(i layout, b_2 oldState, b_2 newState) {
        if (newState == b_2.PullDownToRefresh) text.setText("下拉可以刷新");
        else if (newState == b_2.ReleaseToRefresh) text.setText("释放立即刷新");
        else if (newState == b_2.Refreshing) text.setText("正在刷新...");
    }

    @Override
    public int a(i layout, boolean success) {
        text.setText(success ? "刷新完成" : "刷新失败");
        return 300;
    }
}
