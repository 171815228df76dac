/*
 * Draws a game-win danmaku from the danmaku_game_win_style layout: an avatar, a nickname line and
 * a win-amount line. The library calls onBindViewHolder through DanmakuHelper.DanmakuCache, and
 * runOnUiMethod reads the danmaku's tag. Only a GameWinBean tag fills the views; any other tag
 * leaves them as they are.
 */
package com.welverex.sns.game.data.view;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welverex.sns.R;
import com.welverex.sns.game.data.bean.GameWinBean;
import com.welverex.sns.game.data.hepler.ContextHelper;
import com.welverex.sns.game.data.hepler.TextHelper;
import com.welverex.sns.view.CircleImageView;

import rx.Observable;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;

public class DanmakuGameWinStyle extends DanmakuHelper.BaseDanmakuViewHolder {
    @BindView(R.id.img)
    CircleImageView img;
    @BindView(R.id.danmuku_style_nickname)
    TextView danmukuStyleNickname;
    @BindView(R.id.danmuku_style_text)
    TextView danmukuStyleText;
    private boolean isState;

    public DanmakuGameWinStyle(Context context) {
        super(context, R.layout.danmaku_game_win_style);
        // Fields must be bound here, before any bind call, since runOnUiMethod writes to them
        // directly.
        ButterKnife.bind(this, this.itemView);
        isState = true;
    }

    @Override
    public void onBindViewHolder(int i, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig windowParams, TextPaint textPaint) {

        // Both branches call runOnUiMethod on the current thread; no thread switch happens here.
        if (Looper.myLooper() == Looper.getMainLooper()) {//在主线程
            runOnUiMethod(danmaku);
        } else {
            runOnUiMethod(danmaku);
        }
    }

    @UiThread
    protected void runOnUiMethod(BaseDanmaku danmaku) {
        Object tag = danmaku.tag;
        if (tag == null) {
            return;
        }
        try {
            if (tag instanceof GameWinBean) {
                GameWinBean gameWinBean = (GameWinBean) tag;
                int win_money = gameWinBean.getWin_money();
                String nickname = gameWinBean.getNickname();
                // A null bitmap leaves whatever image the view already shows.
                if (gameWinBean.getBitmap() != null) {
                    img.setImageBitmap(gameWinBean.getBitmap());
                }
                // With a null nickname neither text line is set, including the amount line.
                if (nickname != null) {
                    String format = String.format(ContextHelper.get().getResources().getString(R.string.live_danmuku_game_win_name), (TextHelper.isUnEmpty(nickname)));
                    SpannableString spannableString = new SpannableString(format);
                    // Colors the characters from index 2 for the length of the string
                    // TextHelper.isUnEmpty returns for the nickname; if that string is "Tom",
                    // indices 2 to 5 of the formatted text are colored.
                    spannableString.setSpan(new ForegroundColorSpan(ContextHelper.get().getResources().getColor(R.color.md_game_win_text)), 2, 2 + (TextHelper.isUnEmpty(nickname)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    danmukuStyleNickname.setText(spannableString);
                    String format1 = String.format(ContextHelper.get().getResources().getString(R.string.live_danmuku_game_win), (TextHelper.isUnEmpty(String.valueOf(win_money))));
                    SpannableString spannableString1 = new SpannableString(format1);
                    // Same coloring for the amount, starting at index 6: a win_money of 500 colors
                    // indices 6 to 9.
                    spannableString1.setSpan(new ForegroundColorSpan(ContextHelper.get().getResources().getColor(R.color.md_game_win_text)), 6, 6 + (TextHelper.isUnEmpty(String.valueOf(win_money))).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    danmukuStyleText.setText(spannableString1);

                }
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown, so binding a bad tag never fails the
            // caller.
            e.printStackTrace();
        }
    }

}
