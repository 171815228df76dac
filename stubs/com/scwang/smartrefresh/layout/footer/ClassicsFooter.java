// Stand-in for SmartRefreshLayout 1.x ClassicsFooter: a text line telling the pull-up load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.e_2;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.b.c_2;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class ClassicsFooter extends InternalAbstract implements e_2 {
    private final TextView text;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("上拉加载更多");
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * getResources().getDisplayMetrics().density)));
    }

    /** Spinner style: the only style, Translate, moves the footer with the content. */
    public ClassicsFooter a(c_2 style) {
        return this;
    }

    @Override
    public void a(i layout, b_2 oldState, b_2 newState) {
        if (newState == b_2.PullUpToLoad) text.setText("上拉加载更多");
        else if (newState == b_2.ReleaseToLoad) text.setText("释放立即加载");
        else if (newState == b_2.Loading) text.setText("正在加载...");
    }

    @Override
    public int a(i layout, boolean success) {
        text.setText(success ? "加载完成" : "加载失败");
        return 0;
    }
}
