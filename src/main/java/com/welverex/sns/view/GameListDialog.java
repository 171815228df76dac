/*
 * Shows a bottom-anchored dialog with two horizontally paging carousels of GameBean items, one for
 * games and one for true-words prompts, switched by a radio group. Each carousel's scroll listener
 * adds horizontal scroll to an offset and derives the current page from it, using a page width of
 * 85% of the screen. It scales neighbouring cards by how far the scroll sits between pages, and
 * when scrolling stops it moves the select flag to the current item and redraws the "n/total"
 * counter. The send button passes the current item's id on the visible tab to the registered
 * listener and closes the dialog, while sendType picks the button labels and whether the
 * true-words tab offers sending.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.adapter.GameAdapter;
import com.welverex.sns.bean.GameBean;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GameListDialog extends Dialog {

    @BindView(R.id.game_recycler_view)
    RecyclerView rvGame;

    @BindView(R.id.true_words_recycler_view)
    RecyclerView rvTrueWords;

    @BindView(R.id.game_rv)
    RadioButton rbGame;

    @BindView(R.id.true_words_rv)
    RadioButton rbTrueWords;

    @BindView(R.id.num_tv)
    TextView tvNum;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.send_btn)
    Button btnSend;

    /**
     * Both carousels use the same adapter type, each with its own instance and list.
     */
    private GameAdapter gameAdapter;
    private GameAdapter trueWordsAdapter;
    /**
     * Underline moved to the bottom compound slot of whichever tab is checked; its bounds are set
     * once in initView.
     */
    private Drawable navigationDrawable;
    private Context context;
    private List<GameBean> gameList;
    private List<GameBean> trueWordsList;

    private OnGameSendListener onSendListener;
    /**
     * "1" versus any other value picks the button labels, and on the true-words tab any value
     * other than "1" hides the send button.
     */
    private String sendType;

    /**
     * selected* is the index whose bean has its select flag set, current* is the page derived from
     * the offset while scrolling, and *ScrollOffset is the running sum of dx, i.e. horizontal
     * distance from the first item.
     */
    private int selectedGamePosition, currentGamePosition, gameScrollOffset;
    private int selectedTrueWordsPosition, currentTrueWordsPosition, trueWordsScrollOffset;
    /**
     * Width of one page in pixels used by the offset-to-page math; it stays 0 until initView runs,
     * and the position updates return early while it is not positive.
     */
    private int pageWidth;
    /**
     * Vertical scale reached by a card a full page away from the current one; the current card
     * scales toward 1.
     */
    private float minScale = 0.8f;
    /**
     * Read by sendGame to choose which list and position to send; updated only by the radio group
     * listener.
     */
    private boolean isGameTab = true;

    public interface OnGameSendListener {
        void onGameSend(String gamesId);
    }

    /**
     * Starts with empty lists so both adapters have data before the list setters run, and defaults
     * sendType to "1"; initView binds all views here, so every setter can be called right after
     * construction.
     */
    public GameListDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.gameList = new ArrayList<>();
        this.trueWordsList = new ArrayList<>();
        this.sendType = "1";
        initView();
    }

    /**
     * Keeps the caller's list rather than a copy, so the scroll listener's setSelect calls change
     * the caller's beans; the counter is redrawn with the existing page position, which is not
     * reset.
     */
    public void setGameList(List<GameBean> gameList) {
        this.gameList = gameList;
        this.gameAdapter.setData(this.gameList);
        updatePageNumber(currentGamePosition + 1, gameList.size());
    }

    /**
     * Does not redraw the counter; the true-words counter is drawn when that tab is checked or its
     * carousel stops scrolling.
     */
    public void setTrueWordsList(List<GameBean> trueWordsList) {
        this.trueWordsList = trueWordsList;
        this.trueWordsAdapter.setData(this.trueWordsList);
    }

    private void initView() {
        // ButterKnife.bind must come after setContentView because it looks the views up in the
        // content view; every bound field is null before this call.
        setContentView(R.layout.game_dialog);
        ButterKnife.bind(this);

        gameAdapter = new GameAdapter();
        gameAdapter.setData(gameList);
        rvGame.addOnScrollListener(gameScrollListener);
        rvGame.setAdapter(gameAdapter);
        rvGame.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper brings each scroll to rest with one item centred, so an idle carousel
        // shows a single current card.
        new LinearSnapHelper().attachToRecyclerView(rvGame);

        trueWordsAdapter = new GameAdapter();
        trueWordsAdapter.setData(trueWordsList);
        rvTrueWords.addOnScrollListener(trueWordsScrollListener);
        rvTrueWords.setAdapter(trueWordsAdapter);
        rvTrueWords.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(rvTrueWords);

        radioGroup.setOnCheckedChangeListener(radioCheckedListener);

        navigationDrawable = ContextCompat.getDrawable(context, R.drawable.navigation_drawable);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // here once before the tab listener uses it.
        navigationDrawable.setBounds(0, 0, navigationDrawable.getMinimumWidth(), navigationDrawable.getIntrinsicHeight());

        Window window = getWindow();
        // Anchors the dialog to the bottom edge, full width and content height, with nothing
        // dimmed behind it.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // For example, a 1080 px wide screen gives pageWidth 918.
        pageWidth = (int) (ScreenUtils.getScreenSize(context)[0] * 0.85);
    }

    /**
     * Fraction of a page the offset sits from the current page's start; with pageWidth 918,
     * current page 1 and offset 459, it is |459 - 918| / 918 = 0.5, so the current card and both
     * neighbours all get scaleY 0.9.
     */
    private void updateGameScale() {
        double scrollChangePercent = Math.abs(gameScrollOffset - currentGamePosition * pageWidth) * 1.0 / pageWidth;
        // Floors the fraction at 0.0001; at offset 918 on page 1 the current card gets about 1 and
        // its neighbours about 0.8.
        float selectChangePercent = (float) Math.max(scrollChangePercent, 0.0001);
        RecyclerView.LayoutManager layoutManager = rvGame.getLayoutManager();
        View preView = null;
        View currentView = null;
        View nextView = null;
        if (currentGamePosition > 0) {
            preView = layoutManager.findViewByPosition(currentGamePosition - 1);
        }
        currentView = layoutManager.findViewByPosition(currentGamePosition);
        // Looks up a next card only when one exists in the adapter; views not laid out come back
        // null and are skipped below.
        if (currentGamePosition < rvGame.getAdapter().getItemCount() - 1) {
            nextView = layoutManager.findViewByPosition(currentGamePosition + 1);
        }
        if (preView != null) {
            preView.setScaleY(minScale + (1 - minScale) * selectChangePercent);
        }
        if (currentView != null) {
            currentView.setScaleY(1 + (minScale - 1) * selectChangePercent);
        }
        if (nextView != null) {
            nextView.setScaleY(minScale + (1 - minScale) * selectChangePercent);
        }
    }

    /**
     * The page changes only once the offset is at least half a page (integer division) from the
     * current page's start, then rounds to the nearest page; with pageWidth 918 on page 0, offset
     * 400 stays on 0, while offset 459 switches to Math.round(0.5) = 1.
     */
    private void updateGamePosition() {
        if (pageWidth <= 0) return;
        boolean isSwitchPage = Math.abs(gameScrollOffset - currentGamePosition * pageWidth) >= pageWidth / 2;
        if (isSwitchPage) {
            currentGamePosition = Math.round(gameScrollOffset * 1.0f / pageWidth);
        }
        // Logs the offset, page and width on every horizontal scroll step.
        AppLogger.error("GameListDialog", "currentGameOffset: " + gameScrollOffset
                + "/currentGamePositon: " + currentGamePosition
                + "/pageWidth: " + pageWidth);
    }

    /**
     * 更新 TrueWords 当前位置
     */
    private void updateTrueWordsPosition() {
        // Same half-page rule as the game carousel, applied to the true-words offset and position.
        if (pageWidth <= 0) return;
        boolean isSwitchPage = Math.abs(trueWordsScrollOffset - currentTrueWordsPosition * pageWidth) >= pageWidth / 2;
        if (isSwitchPage) {
            currentTrueWordsPosition = Math.round(trueWordsScrollOffset * 1.0f / pageWidth);
        }
    }

    /**
     * Same scaling as updateGameScale, using the true-words carousel, offset and position.
     */
    private void updateTrueWordsScale() {
        double scrollChangePercent = Math.abs(trueWordsScrollOffset - currentTrueWordsPosition * pageWidth) * 1.0 / pageWidth;
        float selectChangePercent = (float) Math.max(scrollChangePercent, 0.0001);
        RecyclerView.LayoutManager layoutManager = rvTrueWords.getLayoutManager();
        View preView = null;
        View currentView = null;
        View nextView = null;
        if (currentTrueWordsPosition > 0) {
            preView = layoutManager.findViewByPosition(currentTrueWordsPosition - 1);
        }
        currentView = layoutManager.findViewByPosition(currentTrueWordsPosition);
        if (currentTrueWordsPosition < rvTrueWords.getAdapter().getItemCount() - 1) {
            nextView = layoutManager.findViewByPosition(currentTrueWordsPosition + 1);
        }
        if (preView != null) {
            preView.setScaleY(minScale + (1 - minScale) * selectChangePercent);
        }
        if (currentView != null) {
            currentView.setScaleY(1 + (minScale - 1) * selectChangePercent);
        }
        if (nextView != null) {
            nextView.setScaleY(minScale + (1 - minScale) * selectChangePercent);
        }
    }

    @OnClick(R.id.send_btn)
    public void sendGame() {
        if (onSendListener != null) {
            GameBean gameBean = null;
            if (isGameTab) {
                if (gameList != null && currentGamePosition < gameList.size()) {
                    gameBean = gameList.get(currentGamePosition);
                }
            } else {
                if (trueWordsList != null && currentTrueWordsPosition < trueWordsList.size()) {
                    gameBean = trueWordsList.get(currentTrueWordsPosition);
                }
            }
            if (gameBean != null && !TextUtils.isEmpty(gameBean.getId())) {
                onSendListener.onGameSend(gameBean.getId());
            }
            dismiss();
        }
    }

    public void setOnSendListener(OnGameSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    /**
     * Only relabels the button right away; the true-words tab reads sendType again each time it is
     * checked.
     */
    public void setSendType(String sendType) {
        this.sendType = sendType;
        if ("1".equals(sendType)) {
            btnSend.setText("邀请表演");
        } else {
            btnSend.setText("为他表演");
        }
    }

    private void updatePageNumber(int currentNum, int total) {
        // For currentNum 3 and total 12 the text is "3/12": range [0,1) gets the highlight colour
        // and 19sp, range [1,4) the normal colour and 14sp.
        SpannableString ss = new SpannableString(currentNum + "/" + total);
        ForegroundColorSpan highlightColorSpan = new ForegroundColorSpan(Color.parseColor("#323232"));
        ForegroundColorSpan normalColorSpan = new ForegroundColorSpan(Color.parseColor("#818181"));
        AbsoluteSizeSpan highlightSizeSpan = new AbsoluteSizeSpan(DensityUtils.getInstance().spToPx(context, 19.0f));
        AbsoluteSizeSpan normalSizeSpan = new AbsoluteSizeSpan(DensityUtils.getInstance().spToPx(context, 14.0f));
        ss.setSpan(highlightColorSpan, 0, String.valueOf(currentNum).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(highlightSizeSpan, 0, String.valueOf(currentNum).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(normalColorSpan, String.valueOf(currentNum).length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(normalSizeSpan, String.valueOf(currentNum).length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvNum.setText(ss);
    }

    /**
     * onScrolled tracks the page during a scroll; onScrollStateChanged commits the selection once
     * the carousel goes idle.
     */
    private RecyclerView.OnScrollListener gameScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                try {
                    // Clears the old flag before setting the new one, so when both positions are
                    // equal the item stays selected; the size checks skip indices past the end of
                    // a list swapped in later.
                    if (selectedGamePosition < gameList.size()) {
                        gameList.get(selectedGamePosition).setSelect(false);
                    }
                    if (currentGamePosition < gameList.size()) {
                        gameList.get(currentGamePosition).setSelect(true);
                    }
                    selectedGamePosition = currentGamePosition;
                    // Rebinds every card so the changed select flags are drawn.
                    gameAdapter.notifyDataSetChanged();
                    updatePageNumber(currentGamePosition + 1, gameList.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only horizontal movement moves the offset; callbacks with dx 0, such as those
            // RecyclerView sends after layout, are ignored.
            if (dx != 0) {
                gameScrollOffset += dx;
                updateGamePosition();
                updateGameScale();
            }
        }
    };

    /**
     * Switches the visible carousel, the underline, the send button, isGameTab and the counter to
     * match the checked tab.
     */
    private RadioGroup.OnCheckedChangeListener radioCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (R.id.game_rv == checkedId) {
                rbGame.setCompoundDrawables(null, null, null, navigationDrawable);
                rbTrueWords.setCompoundDrawables(null, null, null, null);
                rvGame.setVisibility(View.VISIBLE);
                rvTrueWords.setVisibility(View.GONE);
                // Shown again here because checking the true-words tab may have hidden it.
                btnSend.setVisibility(View.VISIBLE);
                if ("1".equals(sendType)) {
                    btnSend.setText("邀请表演");
                } else {
                    btnSend.setText("为他表演");
                }
                isGameTab = true;
                updatePageNumber(currentGamePosition + 1, gameList.size());
            } else {
                rbGame.setCompoundDrawables(null, null, null, null);
                rbTrueWords.setCompoundDrawables(null, null, null, navigationDrawable);
                rvGame.setVisibility(View.GONE);
                rvTrueWords.setVisibility(View.VISIBLE);

                // When sendType is not "1" the true-words tab offers no send button at all.
                if ("1".equals(sendType)) {
                    btnSend.setVisibility(View.VISIBLE);
                    btnSend.setText("发送问题");
                } else {
                    btnSend.setVisibility(View.GONE);
                }

                isGameTab = false;
                // Each tab's counter uses its own position and list, so switching tabs restores
                // that tab's count.
                updatePageNumber(currentTrueWordsPosition + 1, trueWordsList.size());
            }
        }
    };

    /**
     * Mirrors the game listener for the true-words carousel, without catching exceptions.
     */
    private RecyclerView.OnScrollListener trueWordsScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Old flag cleared before the new one is set, so an unchanged position stays
                // selected.
                if (selectedTrueWordsPosition < trueWordsList.size()) {
                    trueWordsList.get(selectedTrueWordsPosition).setSelect(false);
                }
                if (currentTrueWordsPosition < trueWordsList.size()) {
                    trueWordsList.get(currentTrueWordsPosition).setSelect(true);
                }
                selectedTrueWordsPosition = currentTrueWordsPosition;
                trueWordsAdapter.notifyDataSetChanged();
                updatePageNumber(currentTrueWordsPosition + 1, trueWordsList.size());
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx != 0) {
                trueWordsScrollOffset += dx;
                updateTrueWordsPosition();
                updateTrueWordsScale();
            }
        }
    };
}
