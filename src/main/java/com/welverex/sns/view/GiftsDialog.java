/*
 * Builds a gift picker dialog, anchored to the bottom of the screen, that pages a gift list eight
 * per grid, tracks the chosen gift and reports send, multi-send and top-up taps to a
 * GiftActionListener. The constructor lays out the pages, indicator dots, pager height and combo
 * animators, then sizes the window from that height. Choosing a gift flips the shared checked
 * flags on the gift objects and refreshes every page adapter. After a type "0" gift is sent with
 * combo enabled, the send button gives way to a combo panel. Its buttons fan out, and a 3.1 s
 * countdown, restarted by each combo tap, closes the panel when it ends.
 */
package com.welverex.sns.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.adapter.GiftsItemAdapter;
import com.welverex.sns.adapter.PagerViewAdapter;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftsDialog extends Dialog {

    private Context context;
    private List<GiftBean> gifts;
    /**
     * When true, the dialog only displays gifts: taps on items are ignored, and the send, top-up
     * and balance views are hidden.
     */
    private boolean showGiftMode;
    private LayoutInflater inflater;

    private List<View> pageViews;
    private PagerViewAdapter pagerAdapter;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator_layout)
    LinearLayout llIndicator;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.double_hit_layout)
    RelativeLayout rlDoubleHit;

    @BindView(R.id.send_tv)

    TextView tvSend;
    @BindView(R.id.charge_tv)
    TextView tvCharge;
    @BindView(R.id.gift_show_tv)
    TextView tvShowGift;
    @BindView(R.id.gold_num_tv)
    TextView tvGoldNum;//余额

    @BindView(R.id.time_30)
    TextView tvTime30;
    @BindView(R.id.time_99)
    TextView tvTime99;
    @BindView(R.id.time_520)
    TextView tvTime520;
    @BindView(R.id.time_999)
    TextView tvTime999;
    @BindView(R.id.time_1314)
    TextView tvTime1314;

    /**
     * One adapter per page, all built over the same gift list, so a checked flag changed on a gift
     * shows on each page after notifyAdapters.
     */
    private List<GiftsItemAdapter> itemAdapters = new ArrayList<>();
    private List<ImageView> indicators = new ArrayList<>();
    /**
     * selectedIndex is a position in the full gift list and stays 0 until an item is tapped;
     * dialogHeight is set by adjustPagerHeight and read by configureWindow.
     */
    private int currentPage, pageCount, selectedIndex, dialogHeight;
    /**
     * doubleHitEnabled is fixed at construction and allows the combo panel; doubleHitActive is
     * true while that panel is shown.
     */
    private boolean doubleHitEnabled, doubleHitActive;
    private CountDownTimer countDownTimer;
    private GiftActionListener actionListener;
    private GiftBean selectedGift;

    public GiftsDialog(@NonNull Context context, int themeResId, List<GiftBean> gifts, boolean doubleHitEnabled) {
        super(context, themeResId);
        this.context = context;
        this.gifts = gifts;
        this.doubleHitEnabled = doubleHitEnabled;
        inflater = LayoutInflater.from(context);
        // initViews must run first, because configureWindow sizes the window from dialogHeight,
        // which is 0 until adjustPagerHeight sets it.
        initViews();
        configureWindow();
    }

    private void initViews() {
        setContentView(R.layout.gifts_dialog_layout);
        ButterKnife.bind(this);

        // 8 gifts per page
        pageCount = (int) Math.ceil(gifts.size() * 1.0 / 8.0);
        pageViews = new ArrayList<>();
        // The balance comes from the stored coinNum preference and is empty when none is saved.
        String goldNum = UserPrefs.getInstance().getString("coinNum", "");
        tvGoldNum.setText(goldNum);
        // Builds one grid and one dot per page. pageCount is rounded up, so 17 gifts give
        // ceil(2.125) = 3 pages, and an empty list gives no pages and no dots.
        for (int i = 0; i < pageCount; i++) {
            currentPage = i;
            GridView gridView = (GridView) inflater.inflate(R.layout.gift_grid_view, null).findViewById(R.id.grid_view);

            // Each page adapter gets the whole list along with its page index; its lucky display
            // follows doubleHitEnabled.
            GiftsItemAdapter itemAdapter = new GiftsItemAdapter(context, gifts, i);
            itemAdapter.setShowLucky(doubleHitEnabled);
            itemAdapters.add(itemAdapter);
            gridView.setAdapter(itemAdapter);
            gridView.setOnItemClickListener(itemClickListener);
            pageViews.add(gridView);

            ImageView checkView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The margins are raw pixels, while the dot size is converted from 6 dp.
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.height = DisplayUtils.getInstance().dp2px(context, 6.0F);
            params.width = DisplayUtils.getInstance().dp2px(context, 6.0F);
            // Only the first dot starts highlighted, because the pager opens on page 0.
            if (i == 0) {
                checkView.setBackgroundResource(R.drawable.banner_indicator_select_red);
            } else {
                checkView.setBackgroundResource(R.drawable.banner_indicator_select);
            }
            llIndicator.addView(checkView, params);
            indicators.add(checkView);
        }
        pagerAdapter = new PagerViewAdapter(context, pageViews);
        adjustPagerHeight();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        initAnimators();
        // Counts down 3100 ms in 100 ms ticks and shows the time left in tenths of a second, so
        // 2950 ms left shows 29; when it finishes, the combo panel closes.
        countDownTimer = new CountDownTimer(3100l, 100l) {
            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 100l);
                tvTime30.setText(String.valueOf(time));
            }

            @Override
            public void onFinish() {
                stopDoubleHit();
            }
        };
    }

    /**
     * The pager fills the screen width; its height = (width - 50dp) / 4 * 2 + 23dp with integer
     * division. On a 1080 px screen where 50 dp is 150 px and 23 dp is 69 px: 930 / 4 = 232, then
     * 232 * 2 + 69 = 533 px. dialogHeight adds 45 dp on top of that.
     */
    private void adjustPagerHeight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = ScreenUtils.getScreenSize(context)[0];
        params.height = (params.width - DisplayUtils.getInstance().dp2pxInt(context, 50)) / 4 * 2 + DisplayUtils.getInstance()
                .dp2pxInt(context, 23);
        viewPager.setLayoutParams(params);
        dialogHeight = params.height + DisplayUtils.getInstance().dp2px(context, 45f);
    }

    /**
     * Anchors the window to the bottom at full width and dialogHeight, with no dimming behind it.
     */
    private void configureWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = dialogHeight;
        dialogWindow.setAttributes(params);
        dialogWindow.setDimAmount(0);

    }

    /**
     * Prepares the combo buttons' fan-out: each button moves from its resting place by a fixed dp
     * offset over 250 ms. 99 moves left 83 dp only; 520 moves left 73 and up 48; 999 moves left 42
     * and up 83; 1314 moves right 7 and up 89 (negative Y is upward). Each X/Y pair is grouped in
     * an AnimatorSet so the two axes move together.
     */
    private void initAnimators() {
        int dx99 = DisplayUtils.getInstance().dp2px(context, -83.0F);
        int dx520 = DisplayUtils.getInstance().dp2px(context, -73.0F);
        int dx999 = DisplayUtils.getInstance().dp2px(context, -42.0F);
        int dx1314 = DisplayUtils.getInstance().dp2px(context, 7.0F);

        int dy520 = DisplayUtils.getInstance().dp2px(context, -48.0F);
        int dy999 = DisplayUtils.getInstance().dp2px(context, -83.0F);
        int dy1314 = DisplayUtils.getInstance().dp2px(context, -89.0F);

        // This lone X animator sets its interpolator directly; the paired animators get theirs
        // from their AnimatorSet.
        animTime99X = ValueAnimator.ofFloat(0, dx99).setDuration(250);
        animTime99X.setInterpolator(new DecelerateInterpolator());

        animTime99X.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                tvTime99.setTranslationX(value);
            }
        });

        animTime520X = ValueAnimator.ofFloat(0, dx520).setDuration(250);
        animTime520X.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                tvTime520.setTranslationX(value);
            }
        });

        animTime999X = ValueAnimator.ofFloat(0, dx999).setDuration(250);
        animTime999X.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                tvTime999.setTranslationX(value);
            }
        });

        animTime1314X = ValueAnimator.ofFloat(0, dx1314).setDuration(250);
        animTime1314X.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                tvTime1314.setTranslationX(value);
            }
        });

        animTime520Y = ValueAnimator.ofFloat(0, dy520).setDuration(250);
        animTime520Y.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                tvTime520.setTranslationY(value);
            }
        });

        animTime999Y = ValueAnimator.ofFloat(0, dy999).setDuration(250);
        animTime999Y.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                tvTime999.setTranslationY(value);
            }
        });

        animTime1314Y = ValueAnimator.ofFloat(0, dy1314).setDuration(250);
        animTime1314Y.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                tvTime1314.setTranslationY(value);
            }
        });

        animSet520 = new AnimatorSet();
        animSet520.setInterpolator(new DecelerateInterpolator());
        animSet520.playTogether(animTime520Y, animTime520X);

        animSet999 = new AnimatorSet();
        animSet999.setInterpolator(new DecelerateInterpolator());
        animSet999.playTogether(animTime999Y, animTime999X);

        animSet1314 = new AnimatorSet();
        animSet1314.setInterpolator(new DecelerateInterpolator());
        animSet1314.playTogether(animTime1314Y, animTime1314X);
    }

    private ValueAnimator animTime99X, animTime520X, animTime999X, animTime1314X,
            animTime520Y, animTime999Y, animTime1314Y;
    private AnimatorSet animSet520, animSet999, animSet1314;

    /**
     * Ignored in display-only mode. Otherwise it maps the page-relative cell to a list index (page
     * 1, cell 3 gives 1 * 8 + 3 = 11), checks that gift after clearing the previous one, enables
     * send and closes any open combo panel.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!showGiftMode) {
                for (GiftBean giftBean : gifts) {  // 循环遍历礼物实体数组，将第一个已经选中的礼物改为未选中
                    if (giftBean.isChecked()) {
                        giftBean.setChecked(false);
                        break;
                    }
                }
                selectedIndex = viewPager.getCurrentItem() * 8 + position;
                selectedGift = gifts.get(selectedIndex);
                selectedGift.setChecked(true);
                notifyAdapters();

                tvSend.setEnabled(true);
                if (doubleHitActive) {
                    stopDoubleHit();
                }
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Highlights the dot for position, which during a drag is the leftmost visible page,
            // so the red dot can switch before the swipe settles.
            for (int i = 0; i < indicators.size(); i++) {
                if (i == position) {
                    indicators.get(i).setBackgroundResource(R.drawable.banner_indicator_select_red);
                } else {
                    indicators.get(i).setBackgroundResource(R.drawable.banner_indicator_select);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Swaps the send button for the combo panel, fans the multi-send buttons out and starts the
     * 3.1 s countdown.
     */
    public void startDoubleHit() {
        tvSend.setVisibility(View.GONE);
        rlDoubleHit.setVisibility(View.VISIBLE);
        doubleHitActive = true;
        animTime99X.start();
        animSet520.start();
        animSet999.start();
        animSet1314.start();
        countDownTimer.start();
    }

    /**
     * Cancels the fan-out animators and restores the send button; the countdown is not cancelled
     * here, and its onFinish calls this method again.
     */
    public void stopDoubleHit() {
        doubleHitActive = false;
        animTime99X.cancel();
        animSet520.cancel();
        animSet999.cancel();
        animSet1314.cancel();
        tvSend.setVisibility(View.VISIBLE);
        rlDoubleHit.setVisibility(View.GONE);
    }

    /**
     * Refreshes every page, since the previously checked gift may sit on a different page.
     */
    private void notifyAdapters() {
        for (GiftsItemAdapter adapter : itemAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setBackgroundRes(int resId) {
        rlBg.setBackground(ContextCompat.getDrawable(context, resId));
    }

    /**
     * Applies to the adapters created in the constructor, so it can be called any time after
     * construction.
     */
    public void setItemColor(int color) {
        for (GiftsItemAdapter adapter : itemAdapters) {
            adapter.setBgResource(color);
        }
    }

    public void setTextColor(int color) {
        for (GiftsItemAdapter adapter : itemAdapters) {
            adapter.setGoldColor(color);
        }
        tvGoldNum.setTextColor(color);
        tvShowGift.setTextColor(color);
    }

    public void setActionListener(GiftActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Reports selectedIndex, which is 0 until a gift is tapped, and then opens the combo panel
     * only for a type "0" gift with combo enabled.
     */
    @OnClick(R.id.send_tv)
    public void sendGift() {
        if (actionListener != null) {
            actionListener.onGiftSend(selectedIndex);
        }
        String flag = gifts.get(selectedIndex).getGiftType();
        if (doubleHitEnabled && "0".equals(flag)) {
            startDoubleHit();
        }
    }

    /**
     * Maps the button to a count: the countdown button sends 1, the 520, 999 and 1314 buttons send
     * their own numbers, and any other id falls through to 99. The countdown then starts again
     * from 3100 ms, so the panel stays up while taps continue.
     */
    @OnClick({R.id.time_1314, R.id.time_520, R.id.time_99, R.id.time_999, R.id.time_30})
    public void sendSmallGift(View view) {
        int times;
        switch (view.getId()) {
            case R.id.time_30:
                times = 1;
                break;
            case R.id.time_1314:
                times = 1314;
                break;
            case R.id.time_520:
                times = 520;
                break;
            case R.id.time_999:
                times = 999;
                break;
            default:
                times = 99;
                break;
        }
        if (actionListener != null) {
            actionListener.onGiftSendTimes(selectedIndex, times);
        }
        countDownTimer.start();
    }

    @OnClick(R.id.charge_tv)
    public void charge() {
        if (actionListener != null) {
            actionListener.onCharge();
        }
    }

    /**
     * Sets the balance text directly, unlike refreshGoldNum, which rereads the stored coinNum
     * value.
     */
    public void setGoldNum(String travel) {
        tvGoldNum.setText(travel);
    }

    public void refreshGoldNum() {
        String goldNum = UserPrefs.getInstance().getString("coinNum", "");
        tvGoldNum.setText(goldNum);
    }

    /**
     * Besides switching the buttons, showGiftMode decides whether item taps change the selection.
     */
    public void setShowGiftMode(boolean showMode) {
        showGiftMode = showMode;
        if (showMode) {
            tvShowGift.setVisibility(View.VISIBLE);
            tvCharge.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            tvGoldNum.setVisibility(View.GONE);
        } else {
            tvShowGift.setVisibility(View.GONE);
            tvCharge.setVisibility(View.VISIBLE);
            tvSend.setVisibility(View.VISIBLE);
            tvGoldNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Valid once the dialog is constructed; it includes the 45 dp added above the pager height.
     */
    public int getDialogHeight() {
        return dialogHeight;
    }

    /**
     * Position arguments are indexes into the full gift list, not into one page.
     */
    public interface GiftActionListener {
        void onGiftSend(int position);

        void onGiftSendTimes(int position, int times);

        void onCharge();
    }
}
