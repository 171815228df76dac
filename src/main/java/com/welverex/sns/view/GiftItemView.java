/*
 * Shows one gift notice row (sender avatar and name, gift label, icon and an "xN" count) that
 * becomes visible when data arrives and hides itself 3 s after the last update. Data comes either
 * from a GiftBean plus UserBaseBean through setGift and addGiftNum, or from a GameGiftSocketBean
 * through setGameGift and updateGameGift, which also set a lucky-award badge. Game gift updates
 * and addGiftNum pop the count with a scale animation. scheduleHide restarts a single
 * Handler-posted hide task, which clears the count and game gift and then notifies the
 * DismissListener.
 */
package com.welverex.sns.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.GameGiftSocketBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.UserBaseBean;

public class GiftItemView extends LinearLayout {

    private ImageView avatarView;
    private TextView nameView;
    private TextView giftNameView;
    private TextView giftNumView;
    private ImageView giftTypeView;
    private GiftBean giftBean;
    private UserBaseBean userBean;
    /**
     * Running count shown by addGiftNum; only the hide task resets it to 0, so counts add up
     * across updates within one showing.
     */
    private int giftNum = 0;
    /**
     * True from the first scheduleHide until the hide task runs; tracks the showing state apart
     * from the view's visibility.
     */
    private boolean shown = false;
    /**
     * Handler on the thread that constructs the view; it runs hideTask, and scheduleHide removes
     * the earlier post so only one hide is pending.
     */
    private Handler handler = new Handler();
    private GameGiftSocketBean gameGift;
    private TextView smallAwardText;
    private RelativeLayout awardLayout;
    private TextView largeAwardText;
    private ImageView largeAwardImage;
    private DismissListener dismissListener;

    public GiftItemView(Context context) {
        this(context, null);
    }

    public GiftItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Drops the inflated row and builds a fresh one, so all child view references are replaced;
     * data fields and any pending hide are left as they are.
     */
    public void init() {
        removeAllViews();
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // Starts invisible; scheduleHide is what makes the row appear.
        setVisibility(INVISIBLE);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Inflated without a parent and then added below, so the child references found here point
        // into this new row.
        View giftRootView = LayoutInflater.from(getContext()).inflate(R.layout.gift_message, null, false);
        avatarView = (ImageView) giftRootView.findViewById(R.id.avatar);
        giftTypeView = (ImageView) giftRootView.findViewById(R.id.gift_type);
        nameView = (TextView) giftRootView.findViewById(R.id.name);
        giftNameView = (TextView) giftRootView.findViewById(R.id.gift_name);
        giftNumView = (TextView) giftRootView.findViewById(R.id.gift_num);

        awardLayout = (RelativeLayout) giftRootView.findViewById(R.id.award_layout);
        largeAwardText = (TextView) giftRootView.findViewById(R.id.large_award_tv);
        largeAwardImage = (ImageView) giftRootView.findViewById(R.id.large_award_img);
        smallAwardText = (TextView) giftRootView.findViewById(R.id.small_award);

        addView(giftRootView);
    }

    public void setGift(GiftBean gift, UserBaseBean user) {
        this.giftBean = gift;
        userBean = user;
        refreshGift();
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public GameGiftSocketBean getGameGift() {
        return gameGift;
    }

    public void setGameGift(GameGiftSocketBean gameGift) {
        if (getContext() != null) {
            this.gameGift = gameGift;
            // Appends a fixed resize query to the avatar URL; if loading fails, the default head
            // image is shown instead.
            Glide.with(getContext()).load(gameGift.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into(
                    avatarView);
            nameView.setText(gameGift.getNickname());
            giftNameView.setText("赠送了" + gameGift.getGift_name());
            giftNumView.setText("x" + gameGift.getGift_num());
            Glide.with(getContext()).load(gameGift.getGift_icon()).error(R.mipmap.default_flower).into(giftTypeView);
            // Each new game gift pops the count from double size back to normal in 200 ms.
            animateScale(giftNumView, 200);
            showLuckyAward(gameGift);
            // Makes the row visible if it is hidden and pushes the hide 3 s past this update.
            scheduleHide();
        }
    }

    /**
     * Keeps the sender, gift name and icon from the earlier setGameGift and refreshes only the
     * count, award badge and hide timer; a follow-up bean with gift_num 5 turns the label into x5.
     */
    public void updateGameGift(GameGiftSocketBean gameGift) {
        if (getContext() != null) {
            this.gameGift = gameGift;
            giftNumView.setText("x" + gameGift.getGift_num());
            animateScale(giftNumView, 200);
            showLuckyAward(gameGift);
            scheduleHide();
        }
    }

    /**
     * Picks one of three states by lucky type: "2" shows the large image and times text, "1" shows
     * only the small text, and anything else, null included, hides all three. Each branch sets all
     * three views, so no badge from an earlier update survives.
     */
    private void showLuckyAward(GameGiftSocketBean gameGift) {
        if ("2".equals(gameGift.getLucky_type())) {
            largeAwardImage.setVisibility(VISIBLE);
            largeAwardText.setVisibility(VISIBLE);
            largeAwardText.setText(getContext().getString(R.string.str_times, gameGift.getGift_times()));
            smallAwardText.setVisibility(INVISIBLE);
        } else if ("1".equals(gameGift.getLucky_type())) {
            smallAwardText.setVisibility(VISIBLE);
            smallAwardText.setText(getContext().getString(R.string.get_award_tips, gameGift.getGift_times()));
            largeAwardText.setVisibility(INVISIBLE);
            largeAwardImage.setVisibility(INVISIBLE);
        } else {
            smallAwardText.setVisibility(INVISIBLE);
            largeAwardText.setVisibility(INVISIBLE);
            largeAwardImage.setVisibility(INVISIBLE);
        }
    }

    /**
     * The award container is only ever made visible; nothing in this class hides it again.
     */
    public void showAwardLayout() {
        awardLayout.setVisibility(VISIBLE);
    }

    /**
     * Animates scaleX and scaleY together from 2.0 to 1.0 at a linear rate over duration ms;
     * halfway through a 200 ms run, the view is at 1.5x.
     */
    public void animateScale(View view, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{2.0f, 1.0f});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{2.0f, 1.0f});
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(animatorY).with(animatorX);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Does nothing until setGift supplies a gift, and then expects a non-null user. It writes x1
     * directly and leaves giftNum unchanged, so the next addGiftNum labels the row with giftNum
     * plus its argument.
     */
    public void refreshGift() {
        if (giftBean == null) {
            return;
        }
        Glide.with(getContext()).load(userBean.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into(avatarView);
        nameView.setText(userBean.getNickname());
        giftNameView.setText("赠送了" + giftBean.getName());
        giftNumView.setText("x1");
        Glide.with(getContext()).load(giftBean.getIcon()).error(R.mipmap.default_flower).into(giftTypeView);
        animateScale(giftNumView, 200);
    }

    /**
     * Adds to the running count, so with giftNum 3, addGiftNum(2) shows x5; it does not schedule
     * the hide itself.
     */
    public void addGiftNum(int num) {
        giftNum += num;
        giftNumView.setText("x" + giftNum);
        animateScale(giftNumView, 200);
    }

    /**
     * Restarts the 3000 ms hide countdown on every call, so updates arriving less than 3 s apart
     * keep the row up; visibility is changed only on the first call after a hide.
     */
    public void scheduleHide() {
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 3000);
        if (!isShowing()) {
            shown = true;
            setVisibility(VISIBLE);
        }
    }

    public boolean isShowing() {
        return shown;
    }

    /**
     * Runs on the handler 3 s after the last scheduleHide. It marks the row hidden, resets the
     * count and drops the game gift so the next gift starts fresh, then tells the listener.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            shown = false;
            giftNum = 0;
            setVisibility(INVISIBLE);

            if (gameGift != null) {
                gameGift = null;
            }
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    };

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Called from the hide task after the row has been reset and made invisible.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
