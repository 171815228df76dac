/*
 * Shows groups of charge notices, one flipper page per group, with each page holding a ListView
 * sized to fit all its rows. setData clears the pages and then builds them on a worker from
 * ExecutorHolder. For each page the worker posts an AddViewRunnable to handler, which adds the
 * page on the handler's thread and starts or stops flipping. The enter and exit animations are
 * loaded once in init.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.welverex.sns.R;
import com.welverex.sns.adapter.ChargeNoticeAdapter;
import com.welverex.sns.bean.ChargeNoticeBean;
import com.welverex.sns.utils.ExecutorHolder;

import java.util.List;

public class MyViewFlipper extends ViewFlipper {

    /**
     * Holds the list from the latest setData call. AddViewRunnable drops pages built for an
     * earlier call and reads the size of its own list to decide whether to flip.
     */
    private List<List<ChargeNoticeBean.ListBean>> noticeGroups;
    private int generation;

    private LayoutInflater inflater;
    private Handler handler;

    public MyViewFlipper(Context context) {
        super(context);
        init(context);
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Bound to the Looper of the thread that constructs the view, so pages posted from the
        // worker are added on that thread.
        handler = new Handler();
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.notice_enter));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.notice_exit));
    }

    public void setData(final List<List<ChargeNoticeBean.ListBean>> notices) {
        noticeGroups = notices;
        final int currentGeneration = ++generation;
        removeAllViews();
        // A null or empty list leaves the flipper with no pages and skips the background work.
        if (notices == null || notices.isEmpty()) {
            return;
        }
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Gives the worker thread its own Looper before views are inflated on it.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                for (List<ChargeNoticeBean.ListBean> group : notices) {
                    View view = inflater.inflate(R.layout.charge_notice_layout, null);
                    ListView listView = view.findViewById(R.id.list_view);
                    listView.setAdapter(new ChargeNoticeAdapter(getContext(), group));
                    // Each ListView is set to its full content height, so every notice in a group
                    // shows without scrolling inside the page.
                    setListViewHeightByItem(listView);

                    // Views are added on the thread that owns the handler
                    AddViewRunnable runnable = new AddViewRunnable(view);
                    runnable.pageGeneration = currentGeneration;
                    runnable.groups = notices;
                    handler.post(runnable);
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });

    }

    private class AddViewRunnable implements Runnable {

        private View view;
        private int pageGeneration;
        private List<List<ChargeNoticeBean.ListBean>> groups;

        public AddViewRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (pageGeneration != generation) {
                return;
            }
            addView(view);
            // Checked after every page is added. With two or more groups, flipping every 2000 ms
            // starts as soon as the first page arrives. With a single group, flipping is stopped.
            if (groups.size() > 1) {
                setFlipInterval(2000);
                startFlipping();
            } else {
                stopFlipping();
            }
        }
    }

    private void setListViewHeightByItem(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) uses UNSPECIFIED for both dimensions, so each row reports its natural
            // height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers appear only between rows. For example, 3 rows of 50 px with a 2 px divider give
        // 150 + 2 × 2 = 154.
        params.height = height + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
