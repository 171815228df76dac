/*
 * Connects MyQuoteActivity to its layout. It looks up the back button, the title and the two price
 * texts, stores them in the activity's fields, and forwards clicks on the back button and on each
 * price to back(), onVideoQuoteClick() and onVoiceQuoteClick(). unbind() detaches those listeners,
 * clears every bound field, and throws if it is called again.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class MyQuoteActivity_ViewBinding implements Unbinder {
    private MyQuoteActivity target;

    /**
     * Held only so unbind can remove the listeners from these three views.
     */
    private View backImgView;
    private View videoPriceView;
    private View voicePriceView;

    @UiThread
    public MyQuoteActivity_ViewBinding(final MyQuoteActivity target, View source) {
        this.target = target;

        View view;
        // Throws, quoting this description, if the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
        target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.video_price_tv, "field 'tvViedoPrice' and method 'onVideoQuoteClick'");
        target.tvViedoPrice = Utils.castView(view, R.id.video_price_tv, "field 'tvViedoPrice'", TextView.class);
        videoPriceView = view;
        // The debouncing listener drops a tap that follows another too closely, so one quick
        // double tap opens a single price dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoQuoteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.voice_price_tv, "field 'tvVoicePrice' and method 'onVoiceQuoteClick'");
        target.tvVoicePrice = Utils.castView(view, R.id.voice_price_tv, "field 'tvVoicePrice'", TextView.class);
        voicePriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceQuoteClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyQuoteActivity target = this.target;
        // The first unbind clears target, so any later call fails here rather than touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.tvTitle = null;
        target.tvViedoPrice = null;
        target.tvVoicePrice = null;

        backImgView.setOnClickListener(null);
        backImgView = null;
        videoPriceView.setOnClickListener(null);
        videoPriceView = null;
        voicePriceView.setOnClickListener(null);
        voicePriceView = null;
    }
}
