/*
 * Binds RuleGameDialog's close icon and two rule text views, routes close clicks to onViewClicked,
 * and clears everything on unbind.
 */
package com.welverex.sns.game.data.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class RuleGameDialog_ViewBinding implements Unbinder {
  private RuleGameDialog target;

  private View view2131297669;

  @UiThread
  public RuleGameDialog_ViewBinding(RuleGameDialog target) {
    // Views are looked up in the dialog window's decor view, so setContentView must run first, as
    // RuleGameDialog's constructor does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RuleGameDialog_ViewBinding(final RuleGameDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", ImageView.class);
    // Kept so unbind can detach the click listener.
    view2131297669 = view;
    // Debounced, so rapid repeat taps do not call onViewClicked more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Missing or wrongly typed views throw here rather than failing later.
    target.tvGameHints = Utils.findRequiredViewAsType(source, R.id.tv_game_hints, "field 'tvGameHints'", TextView.class);
    target.tvGameRule = Utils.findRequiredViewAsType(source, R.id.tv_game_rule, "field 'tvGameRule'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RuleGameDialog target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClose = null;
    target.tvGameHints = null;
    target.tvGameRule = null;

    view2131297669.setOnClickListener(null);
    view2131297669 = null;
  }
}
