/*
 * Shows user avatars at random spots inside a relative layout, fades each out after a few seconds,
 * and pops up a rotating tip when a visible avatar is tapped. A loader thread inflates one item
 * per user and posts a MatchItemTask to the UI-thread handler, which binds the item, adds it
 * hidden and files it under the top or bottom list. Once started, refreshTask repeatedly picks a
 * random item from the list chosen by type and places it where it clears every item in
 * visibleViews. Placements only succeed after onLayout has set the bounds, and stop() and
 * cancelLoading() end display and loading respectively.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.MatchUserBean;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MatchLayout extends RelativeLayout {
    private Context context;
    //布局的宽高
    private int layoutWidth;
    private int layoutHeight;

    //任何头像距离父容器的最大左边距
    private int maxLeftMargin;

    //任何头像距离父容器的最大顶部边距
    private int maxTopMargin;

    //边缘预留尺寸
    private int edgeMargin;

    //头像的尺寸
    private int itemSize;

    //是否正在显示头像
    private boolean running;

    //是否已经停止添加头像
    private boolean stopped;

    private Random random;

    private int centerOffsetX;

    private int bottomOffset;

    /**
     * Items loaded with list type 0; showNextView picks from these when type is 0.
     */
    private List<View> topViews = new ArrayList<>();

    /**
     * Items loaded with any other list type; picked from whenever type is not 0.
     */
    private List<View> bottomViews = new ArrayList<>();

    //可见的头像
    private List<View> visibleViews = new ArrayList<>();

    /**
     * Chooses the source list for showNextView: 0 means topViews, anything else bottomViews;
     * changed through setType, which also clears the screen.
     */
    private int type;

    /**
     * Created without an explicit looper, so it is bound to the thread that constructs the view;
     * loader threads post through it so view changes happen there. Message 17 dismisses the tip
     * popup and is scheduled by showTip.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 17) {
                popupWindow.dismiss();
            }
        }
    };

    /**
     * Popup size in px from the last measurePopup call, used to place the popup above or beside
     * the avatar.
     */
    private int popupHeight;

    private int popupWidth;

    /**
     * Small dp nudges applied to the popup position relative to the avatar.
     */
    private int popupOffsetX;

    private int popupOffsetY;

    /**
     * Screen coordinates of the tapped avatar's top-left corner, read in showTip.
     */
    private int anchorX;

    private int anchorY;

    private PopupWindow popupWindow;

    private View popupView;

    private TextView popupText;

    private LinearLayout popupBackground;

    /**
     * Width in px subtracted in the right-room check and added in the right-aligned placements.
     */
    private int arrowSize;

    /**
     * Item whose tap last ran showTip; a repeat tap on the same item does not open a new popup.
     */
    private View currentView;

    /**
     * Index into tips of the next text to show; wraps to 0 after the last and is reset by setType.
     */
    private int tipIndex;

    private List<String> tips;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //定时随机显示头像
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while running; after stop() the pending run still fires once but
            // exits without showing or reposting.
            if (running) {
                showNextView();
                //间隔0到300毫秒
                handler.postDelayed(this, random.nextInt(300));
            }
        }
    };

    public MatchLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MatchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void start() {
        if (!running) {
            running = true;
            // Dropping any still-pending run keeps two loops from running at once; the direct run
            // shows the first item immediately and schedules the next with a random 0 to 299 ms
            // delay.
            handler.removeCallbacks(refreshTask);
            refreshTask.run();
        }
    }

    public void stop() {
        running = false;
        // Also closes any open tip; items already on screen keep their running fade animations.
        popupWindow.dismiss();
    }

    public void cancelLoading() {
        // Makes loader threads break out and any MatchItemTask not yet run do nothing; items
        // already added stay.
        stopped = true;
    }

    private void init(Context context) {
        this.context = context;
        // Item size in px, used both for the placement bounds in onLayout and for the overlap box.
        itemSize = DensityUtils.getInstance().dp(context, 90.0F);

        //生成随机数
        random = new Random();

        // Used only in showTip's check of the room to the right of the avatar.
        edgeMargin = DensityUtils.getInstance().dp(context, 25.0F);

        initPopup();
    }

    private void initPopup() {
        popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_layout, null);
        popupBackground = (LinearLayout) popupView.findViewById(R.id.bg_layout);
        popupText = (TextView) popupView.findViewById(R.id.text_view);

        //实例化一个PopupWindow
        popupWindow = new PopupWindow(popupView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        popupOffsetX = DensityUtils.getInstance().dp(context, 3.0F);
        popupOffsetY = DensityUtils.getInstance().dp(context, 2.0F);

        arrowSize = DensityUtils.getInstance().dp(context, 50.0F);
    }

    private void measurePopup() {
        View view = popupWindow.getContentView();
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural wrap-content
        // size even though the popup is not yet on screen.
        view.measure(0, 0);
        popupHeight = view.getMeasuredHeight();
        popupWidth = view.getMeasuredWidth();
    }

    //选择随机布局显示
    private void showNextView() {
        // Any non-zero type uses bottomViews.
        if (type == 0) {
            showRandomView(topViews);
        } else {
            showRandomView(bottomViews);
        }
    }

    private void showRandomView(List<View> srcViews) {
        try {
            if (!srcViews.isEmpty()) {
                //随机生成布局的left,top
                int leftMargin = random.nextInt(maxLeftMargin);
                // Random.nextInt throws for a bound of 0 or less, which is the case before
                // onLayout has run or when the layout is smaller than one item; the catch below
                // absorbs it and nothing is shown that round.
                int topMargin = random.nextInt(maxTopMargin);

                AppLogger.debug("showHeadView()", "leftMargin=" + leftMargin);
                AppLogger.debug("showHeadView()", "topMargin=" + topMargin);

                //只在靠近左边或顶部的位置显示，且不与已显示的头像重叠
                if (!isAwayFromEdge(leftMargin, topMargin)
                        && !overlapsExisting(leftMargin, topMargin)) {

                    // Reached only for a spot near the left or top edge that clears every visible
                    // item, e.g. (30, 200) passes because 30 is not above 40; rejected rolls
                    // simply skip this tick.
                    final View view = srcViews.get(random.nextInt(srcViews.size()));
                    // An item already on screen is left where it is rather than moved.
                    if (!view.isShown()) {
                        // Registered before the animation so later overlap checks see it; the
                        // animation's end listener removes it.
                        visibleViews.add(view);
                        view.setClickable(true);

                        RelativeLayout.LayoutParams params
                                = (RelativeLayout.LayoutParams) view.getLayoutParams();

                        //设置可见
                        view.setVisibility(VISIBLE);
                        view.setAlpha(1);
                        // Margins are measured from the layout's top-left corner.
                        params.setMargins(leftMargin, topMargin, 0, 0);
                        view.setLayoutParams(params);

                        animateView(view);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以中心点为原点，展示头像的放大淡出动画效果
     */
    private void animateView(final View view) {
        //缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //所花时间
        scaleAnimation.setDuration(600);
        //透明度动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.0f);
        alphaAnimation.setDuration(370);
        // The fade begins 3500 ms after the scale starts and lasts 370 ms, so an item stays fully
        // opaque for about 3.5 s.
        alphaAnimation.setStartOffset(3500);

        //动画组合
        AnimationSet animationSet = new AnimationSet(true);
        //添加效果
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        // Fill-after holds the faded state until the end listener hides the view.
        animationSet.setFillAfter(true);
        // setAnimation rather than startAnimation: the set runs from the view's next draw, which
        // the visibility and layout changes just made bring about.
        view.setAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding, disabling clicks and dropping it from visibleViews frees its area for
                // new placements.
                view.setVisibility(GONE);
                view.setClickable(false);
                visibleViews.remove(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //左边距大于40且上边距大于80
    private boolean isAwayFromEdge(int leftMargin, int topMargin) {
        // Both margins must exceed the px thresholds; e.g. (50, 60) is not away from the edge
        // because 60 is not above 80, so showRandomView may use it.
        return leftMargin > 40 && topMargin > 80;
    }

    //判断布局是否和其它布局重叠
    private boolean overlapsExisting(int leftMargin, int topMargin) {
        // Treats each item as an itemSize square at its margins; two overlap when both offsets are
        // strictly under itemSize. With itemSize 270 an item at (100, 100) blocks (300, 150) since
        // 300 < 370 and 150 < 370, but not (370, 150).
        for (View item : visibleViews) {
            RelativeLayout.LayoutParams params
                    = (RelativeLayout.LayoutParams) item.getLayoutParams();

            int left = params.leftMargin;
            int top = params.topMargin;

            if (leftMargin > left - itemSize
                    && leftMargin < left + itemSize
                    && topMargin > top - itemSize
                    && topMargin < top + itemSize) {
                return true;
            }
        }

        return false;
    }

    //加载头像任务
    class MatchItemTask implements Runnable {
        //数据
        private MatchUserBean user;
        //头像view
        private View itemView;
        /**
         * 0 files the item into topViews, anything else into bottomViews.
         */
        private int listType;

        public MatchItemTask(MatchUserBean user, View itemView, int listType) {
            this.user = user;
            this.itemView = itemView;
            this.listType = listType;
        }

        @Override
        public void run() {
            // Runs on the handler's thread; does nothing once cancelLoading has been called.
            if (!stopped) {
                //设置图片
                final CircleImageView avatarView
                        = (CircleImageView) itemView.findViewById(R.id.image_view);
                TextView cityView = (TextView) itemView.findViewById(R.id.city_tv);

                //异步加载图片
                Glide.with(context)
                        .load(user.getUrl())
                        .into(avatarView);
                cityView.setText(user.getCity());

                // Starts hidden and unclickable; showRandomView makes it visible and clickable
                // when it gets placed.
                itemView.setVisibility(View.GONE);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTip(avatarView);
                    }
                });

                //先设置不可点击
                itemView.setClickable(false);

                //添加头像的布局
                if (!stopped) {
                    AppLogger.debug("run()", "viewSize=" + itemSize);
                    // Index 1 puts the newest item right after the first child and beneath items
                    // added earlier; ViewGroup.addView throws if the layout holds no child yet.
                    addView(itemView, 1);
                }

                //记录头像列表
                if (listType == 0) {
                    topViews.add(itemView);
                } else {
                    bottomViews.add(itemView);
                }
            }
        }

        /**
         * Acts only for a visible item whose current tip text is non-empty; then, besides the
         * popup, the item restarts its fade and the 3700 ms dismiss timer.
         */
        private void showTip(CircleImageView avatarView) {
            //是否需要显示tip
            boolean needShowTip = tips != null && !tips.isEmpty()
                    && !TextUtils.isEmpty(tips.get(tipIndex));
            boolean popuped = itemView.getVisibility() == View.VISIBLE ? true : false;
            //弹框提示文案
            if (needShowTip && popuped) {
                // A second tap on the same item leaves the popup as is and does not advance
                // tipIndex.
                if (currentView != itemView) {
                    popupWindow.dismiss();

                    //显示popupWindow
                    popupText.setText(tips.get(tipIndex));

                    //popupWindow不能在view未显示时，就计算它的宽、高，所以要先测量出来。
                    measurePopup();

                    RelativeLayout.LayoutParams params
                            = (RelativeLayout.LayoutParams) itemView.getLayoutParams();

                    // Popup width without the arrow region, compared against the room to the right
                    // of the avatar.
                    int trueWidth = popupWidth - arrowSize;

                    int[] location = new int[2];
                    avatarView.getLocationOnScreen(location);
                    anchorX = location[0];
                    anchorY = location[1];

                    // If the item sits lower than the popup is tall, the popup goes above the
                    // avatar; otherwise it drops below it.
                    if (params.topMargin > popupHeight) {
                        // E.g. layoutWidth 1080, edgeMargin 75, anchorX 800, arrowSize 150 and
                        // popupWidth 500 give 1080 + 75 - 800 - 150 = 205, not above 350, so the
                        // right-aligned branch runs.
                        if ((layoutWidth + edgeMargin - anchorX - arrowSize) > trueWidth) {
                            popupBackground.setBackgroundResource(R.drawable.popup_top_left);
                            popupWindow.showAtLocation(avatarView, Gravity.NO_GRAVITY,
                                    anchorX - popupOffsetX,
                                    anchorY - popupHeight - popupOffsetY);
                        } else {
                            popupBackground.setBackgroundResource(R.drawable.popup_top_right);
                            // Right-aligned x is anchorX + offsetX + arrowSize - popupWidth, e.g.
                            // 800 + 9 + 150 - 500 = 459, so the popup extends to the left of the
                            // avatar.
                            popupWindow.showAtLocation(avatarView, Gravity.NO_GRAVITY,
                                    anchorX + popupOffsetX + arrowSize - popupWidth,
                                    anchorY - popupHeight - popupOffsetY);
                        }
                    } else {
                        if ((layoutWidth + edgeMargin - anchorX - arrowSize) > trueWidth) {
                            popupBackground.setBackgroundResource(R.drawable.popup_bottom_left);
                            // showAsDropDown offsets from the avatar's bottom-left corner.
                            popupWindow.showAsDropDown(avatarView, -popupOffsetX, popupOffsetY);
                        } else {
                            popupBackground.setBackgroundResource(R.drawable.popup_bottom_right);
                            popupWindow.showAsDropDown(
                                    avatarView, -popupWidth + arrowSize + popupOffsetX, popupOffsetY);
                        }
                    }

                    // Cycles through tips, e.g. with 3 tips the index goes 0, 1, 2, 0.
                    tipIndex++;
                    if (tipIndex >= tips.size()) {
                        tipIndex = 0;
                    }
                }

                // Replaces any running animation on the item with a fresh 3500 ms hold and 370 ms
                // fade, so a tap extends the item's time on screen.
                Animation aa = new AlphaAnimation(1.0f, 0.0f);
                aa.setDuration(370);
                aa.setStartOffset(3500);
                aa.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        itemView.setVisibility(View.GONE);
                        visibleViews.remove(itemView);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                itemView.startAnimation(aa);
                // Clearing earlier message 17s means only the latest tap's timer dismisses the
                // popup.
                handler.removeMessages(17);
                handler.sendEmptyMessageDelayed(17, 3700);

                currentView = itemView;
            }
        }
    }

    /**
     * Runs off the handler's thread, one item per user in list order; each item is handed to the
     * handler so all view-tree changes happen on that thread.
     */
    private class MatchLoaderThread extends Thread {
        //数据
        private List<MatchUserBean> users;

        /**
         * List type copied into each task: 0 for top, anything else for bottom.
         */
        private int type;

        public void setUsers(List<MatchUserBean> users) {
            this.users = users;
        }

        public void setType2(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            // Checks stopped before each user so cancelLoading cuts the loop short; setUsers must
            // be called before start.
            for (int i = 0; i < users.size(); i++) {
                if (stopped) {
                    break;
                }

                MatchUserBean user = users.get(i);

                //加载布局
                View view = LayoutInflater.from(context).inflate(
                        R.layout.match_info_layout, null);

                //开始执行加载到父容器的任务
                MatchItemTask task = new MatchItemTask(user, view, type);
                handler.post(task);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout size in px; the placement bounds below depend on it, so no item can be placed
        // before the first layout pass.
        layoutWidth = r - l;
        layoutHeight = b - t;

        centerOffsetX = (layoutWidth - (DensityUtils.getInstance().dp(context, 137.0F))) / 2;
        bottomOffset = layoutHeight - DensityUtils.getInstance().dp(context, 106.0F);

        // Largest margins that keep an item inside: with width 1080 and itemSize 270 a left margin
        // is drawn from 0 to 809.
        maxLeftMargin = layoutWidth - itemSize;
        maxTopMargin = layoutHeight - itemSize;
    }

    /**
     * Null or empty lists start no thread; each call starts its own loader, so both lists can load
     * at once.
     */
    public void loadTopUsers(List<MatchUserBean> users) {
        if (users != null && !users.isEmpty()) {
            MatchLoaderThread loader = new MatchLoaderThread();
            loader.setType2(0);
            loader.setUsers(users);
            loader.start();
        }
    }

    public void loadBottomUsers(List<MatchUserBean> users) {
        if (users != null && !users.isEmpty()) {
            MatchLoaderThread loader = new MatchLoaderThread();
            loader.setType2(1);
            loader.setUsers(users);
            loader.start();
        }
    }

    /**
     * Hides every visible item at once and empties visibleViews, so the newly chosen list starts
     * from a clear screen.
     */
    public void setType(int type) {
        this.type = type;
        //重置tip的索引
        tipIndex = 0;
        //清除全部的动画和设置不可见
        for (View view : visibleViews) {
            view.clearAnimation();
            view.setVisibility(GONE);
        }
        visibleViews.clear();
    }

    /**
     * Stored as given; showTip reads it at tipIndex, which setType resets to 0.
     */
    public void setTipsList(List<String> tips) {
        this.tips = tips;
    }

    public void hidePopup() {
        popupWindow.dismiss();
    }
}
