/*
 * Shows notices as a horizontal strip in a RecyclerView, with an optional close icon. The
 * constructor inflates the layout into this view and connects an adapter over the items list, a
 * speed-adjusted horizontal layout manager and a left spacing decoration. appendNotices adds
 * notices, refreshes the adapter, and 1.5 s later starts a smooth scroll toward a far-off
 * position. The close icon hides the whole layout and stops any scroll.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welverex.sns.R;
import com.welverex.sns.adapter.NoticeBannerAdapter;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.utils.CustomScrollSpeedHorzitontalinearLayoutManager;
import com.welverex.sns.utils.DisplayUtils;
import com.welverex.sns.utils.FirstItemLeftSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class NoticeViewFlipperLayout extends LinearLayout {


    private ManualScrollForbidRecyclerView recyclerView;
    private NoticeBannerAdapter adapter;

    /**
     * Handed to the adapter in the constructor. appendNotices adds to this same list and then
     * notifies the adapter.
     */
    private List<NoticeBean.ItemBean> items = new ArrayList<>();

    private LayoutInflater inflater;
    private ImageView closeImg;
    private Context context;

    public NoticeViewFlipperLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        LayoutInflater.from(context).inflate(R.layout.notice_view_flipper_layout, this);

        closeImg = findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE removes the strip from the layout, and stopScroll halts any smooth scroll
                // still in progress.
                setVisibility(GONE);
                recyclerView.stopScroll();
            }
        });
        recyclerView = findViewById(R.id.auto_recycler_view);
        adapter = new NoticeBannerAdapter(context, items);

        recyclerView.setAdapter(adapter);
        CustomScrollSpeedHorzitontalinearLayoutManager linearLayoutManager = new CustomScrollSpeedHorzitontalinearLayoutManager(context);
        linearLayoutManager.setScrollSpeedFactor(0.007f);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Adds 20 dp of spacing, in pixels, through the decoration.
        recyclerView.addItemDecoration(new FirstItemLeftSpacingDecoration(DisplayUtils.getInstance().dpToPx(context, 20.0F), false));
    }

    public void appendNotices(List<NoticeBean.ItemBean> itemBeans, boolean hasCloseView) {
        // Each call appends without removing or filtering duplicates, and a null list makes addAll
        // throw.
        items.addAll(itemBeans);
        adapter.notifyDataSetChanged();

        // Every call posts a new delayed scroll, and the 1500 ms wait runs after the adapter has
        // been notified.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Aimed at Integer.MAX_VALUE rather than a real item position, so the scroll is
                // not directed at any particular notice.
                recyclerView.smoothScrollToPosition(Integer.MAX_VALUE);
            }
        }, 1500);
        // The latest call decides whether the close icon is shown.
        if (hasCloseView) {
            closeImg.setVisibility(VISIBLE);
        } else {
            closeImg.setVisibility(GONE);
        }
    }
}
