/*
 * Binds MatchFragment's eighteen view fields to its layout and wires eight clickable views to six
 * handler methods. Two pairs of views share a handler: the match_ll container and match_text both
 * call onVideoClick, and the two VIP price texts both call onViewClicked. The search image gets
 * only a click binding and no field. Each clickable view is also held here so unbind can clear the
 * fragment's fields and then detach every listener.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.MatchLayout;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.welverex.sns.view.WaveView;

public class MatchFragment_ViewBinding implements Unbinder {
    private MatchFragment target;

    /**
     * One field per clickable view; they are needed because unbind nulls the target's fields
     * before it removes the listeners.
     */
    private View viewLlMatch;
    private View viewTvVipMatchPrice;
    private View viewTvPerfectVipMatchPrice;
    private View viewImgMatchText;
    private View viewIvMessage;
    private View viewIvAnchorType;
    private View viewTvFindCall;
    private View viewSearchImg;

    /**
     * Each lookup throws if its id is missing from source or has the wrong type, so the layout
     * must contain every one of these views.
     */
    @UiThread
    public MatchFragment_ViewBinding(final MatchFragment target, View source) {
        this.target = target;

        View view;
        target.imgMatch = Utils.findRequiredViewAsType(source, R.id.match_img, "field 'imgMatch'", ImageView.class);
        target.rgMatch = Utils.findRequiredViewAsType(source, R.id.match_rg, "field 'rgMatch'", RadioGroup.class);
        target.viewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.view_fillper_layout, "field 'viewFlipperLayout'", NoticeViewFlipperLayout.class);
        target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
        target.matchLayout = Utils.findRequiredViewAsType(source, R.id.match_layout, "field 'matchLayout'", MatchLayout.class);
        target.imgVideoMatch = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'imgVideoMatch'", ImageView.class);
        // The same view first serves the click binding and is then cast for the llMatch field.
        view = Utils.findRequiredView(source, R.id.match_ll, "field 'llMatch' and method 'onVideoClick'");
        target.llMatch = Utils.castView(view, R.id.match_ll, "field 'llMatch'", LinearLayout.class);
        viewLlMatch = view;
        // The debouncing listener drops repeat clicks until the current one has been handled on
        // the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoClick();
            }
        });
        target.tvMatchPrice = Utils.findRequiredViewAsType(source, R.id.match_price_tv, "field 'tvMatchPrice'", TextView.class);
        // This view and the perfect VIP price view below share onViewClicked, which takes no view
        // argument, so the handler cannot tell which one was tapped.
        view = Utils.findRequiredView(source, R.id.match_vip_price_tv, "field 'tvVipMatchPrice' and method 'onViewClicked'");
        target.tvVipMatchPrice = Utils.castView(view, R.id.match_vip_price_tv, "field 'tvVipMatchPrice'", TextView.class);
        viewTvVipMatchPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvPerfectMatchPrice = Utils.findRequiredViewAsType(source, R.id.perfect_match_price_tv, "field 'tvPerfectMatchPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.perfect_vip_price_tv, "field 'tvPerfectVipMatchPrice' and method 'onViewClicked'");
        target.tvPerfectVipMatchPrice = Utils.castView(view, R.id.perfect_vip_price_tv, "field 'tvPerfectVipMatchPrice'", TextView.class);
        viewTvPerfectVipMatchPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvMatchNum = Utils.findRequiredViewAsType(source, R.id.match_num_tv, "field 'tvMatchNum'", TextView.class);
        // Cast to TextView; a click here triggers the same onVideoClick as a click on match_ll.
        view = Utils.findRequiredView(source, R.id.match_text, "field 'imgMatchText' and method 'onVideoClick'");
        target.imgMatchText = Utils.castView(view, R.id.match_text, "field 'imgMatchText'", TextView.class);
        viewImgMatchText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoClick();
            }
        });
        // A click on the message icon is routed to contactMessageHint.
        view = Utils.findRequiredView(source, R.id.tv_match_message_icon, "field 'ivMessage' and method 'contactMessageHint'");
        target.ivMessage = Utils.castView(view, R.id.tv_match_message_icon, "field 'ivMessage'", ImageView.class);
        viewIvMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactMessageHint();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_anchor_match_type_icon, "field 'ivAnchorType' and method 'onViewAnchor'");
        target.ivAnchorType = Utils.castView(view, R.id.iv_anchor_match_type_icon, "field 'ivAnchorType'", ImageView.class);
        viewIvAnchorType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewAnchor();
            }
        });
        target.llHotPriceContain = Utils.findRequiredViewAsType(source, R.id.ll_hot_anchor_price_contain, "field 'llHotPriceContain'", LinearLayout.class);
        target.llDefaultPriceContain = Utils.findRequiredViewAsType(source, R.id.ll_default_anchor_price_contain, "field 'llDefaultPriceContain'", LinearLayout.class);
        // The find-call button is the only view bound to onFindCallClick.
        view = Utils.findRequiredView(source, R.id.btn_find_call, "field 'tvFindCall' and method 'onFindCallClick'");
        target.tvFindCall = Utils.castView(view, R.id.btn_find_call, "field 'tvFindCall'", TextView.class);
        viewTvFindCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFindCallClick();
            }
        });
        // This is only a click binding: the target has no field for this view, so unbind clears
        // just its listener.
        view = Utils.findRequiredView(source, R.id.search_img, "method 'search'");
        viewSearchImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchFragment target = this.target;
        // A second unbind throws because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared first; the saved views below still hold the listeners that
        // reference the fragment.
        target.imgMatch = null;
        target.rgMatch = null;
        target.viewFlipperLayout = null;
        target.waveView = null;
        target.matchLayout = null;
        target.imgVideoMatch = null;
        target.llMatch = null;
        target.tvMatchPrice = null;
        target.tvVipMatchPrice = null;
        target.tvPerfectMatchPrice = null;
        target.tvPerfectVipMatchPrice = null;
        target.tvMatchNum = null;
        target.imgMatchText = null;
        target.ivMessage = null;
        target.ivAnchorType = null;
        target.llHotPriceContain = null;
        target.llDefaultPriceContain = null;
        target.tvFindCall = null;

        // Detaching each listener removes the last reference from these views back to the
        // fragment.
        viewLlMatch.setOnClickListener(null);
        viewLlMatch = null;
        viewTvVipMatchPrice.setOnClickListener(null);
        viewTvVipMatchPrice = null;
        viewTvPerfectVipMatchPrice.setOnClickListener(null);
        viewTvPerfectVipMatchPrice = null;
        viewImgMatchText.setOnClickListener(null);
        viewImgMatchText = null;
        viewIvMessage.setOnClickListener(null);
        viewIvMessage = null;
        viewIvAnchorType.setOnClickListener(null);
        viewIvAnchorType = null;
        viewTvFindCall.setOnClickListener(null);
        viewTvFindCall = null;
        viewSearchImg.setOnClickListener(null);
        viewSearchImg = null;
    }
}
