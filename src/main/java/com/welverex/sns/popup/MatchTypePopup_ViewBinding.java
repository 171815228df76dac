/*
 * Binds MatchTypePopup's seven views. The four price TextViews, tv_match and the two CheckBoxes
 * are stored in the popup's fields, and tv_match clicks call onViewClicked. unbind nulls all seven
 * fields and removes the one click listener.
 */
package com.welverex.sns.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class MatchTypePopup_ViewBinding implements Unbinder {
  private MatchTypePopup target;

  private View tvMatchView;

  @UiThread
  public MatchTypePopup_ViewBinding(MatchTypePopup target, View source) {
    this.target = target;

    View view;
    target.matchPriceTv = Utils.findRequiredViewAsType(source, R.id.match_price_tv, "field 'matchPriceTv'", TextView.class);
    target.matchVipPriceTv = Utils.findRequiredViewAsType(source, R.id.match_vip_price_tv, "field 'matchVipPriceTv'", TextView.class);
    target.perfectMatchPriceTv = Utils.findRequiredViewAsType(source, R.id.perfect_match_price_tv, "field 'perfectMatchPriceTv'", TextView.class);
    target.perfectVipPriceTv = Utils.findRequiredViewAsType(source, R.id.perfect_vip_price_tv, "field 'perfectVipPriceTv'", TextView.class);
    // tv_match is the only view with a click handler, so it alone is also kept in tvMatchView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_match, "field 'tvMatch' and method 'onViewClicked'");
    target.tvMatch = Utils.castView(view, R.id.tv_match, "field 'tvMatch'", TextView.class);
    tvMatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no parameter, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    // Check changes are not bound here; MatchTypePopup attaches its own OnCheckedChangeListener in
    // onCreate after binding.
    target.cbCuihua = Utils.findRequiredViewAsType(source, R.id.cb_cuihua, "field 'cbCuihua'", CheckBox.class);
    target.cbMonika = Utils.findRequiredViewAsType(source, R.id.cb_monika, "field 'cbMonika'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchTypePopup target = this.target;
    // Because target is cleared on the first call, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls fields in the same set that the constructor filled, so the popup keeps no views after
    // unbinding.
    target.matchPriceTv = null;
    target.matchVipPriceTv = null;
    target.perfectMatchPriceTv = null;
    target.perfectVipPriceTv = null;
    target.tvMatch = null;
    target.cbCuihua = null;
    target.cbMonika = null;

    // Removing the listener drops the anonymous listener's reference to target.
    tvMatchView.setOnClickListener(null);
    tvMatchView = null;
  }
}
