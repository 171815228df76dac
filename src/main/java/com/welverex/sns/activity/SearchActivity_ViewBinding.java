/*
 * Connects SearchActivity's annotated fields to views in the inflated layout. Clicks on the cancel
 * text go to back(), and clicks on the encounter "more" text go to checkEncounterList(). The
 * constructor fills the fields and listeners, and unbind clears them; unbind may run only once per
 * instance.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a null value means the bindings were already released and a second
   * unbind throws IllegalStateException.
   */
  private SearchActivity target;

  private View tvCancelView;

  private View encounterCheckMoreView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type.
    // The description string names the field in that error.
    target.editText = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'editText'", EditText.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'back'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // The debouncing listener ignores further clicks until its re-enable step runs on the main
    // thread, so a fast double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    target.rlReferrer = Utils.findRequiredViewAsType(source, R.id.rl_cnchor_contain, "field 'rlReferrer'", RelativeLayout.class);
    target.ryclerReferrer = Utils.findRequiredViewAsType(source, R.id.rycler_referrer_contain, "field 'ryclerReferrer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.encounter_check_more_tv, "method 'checkEncounterList'");
    encounterCheckMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.checkEncounterList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the released activity is not kept and any repeat call fails the check
    // above.
    this.target = null;

    target.editText = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.tvCancel = null;
    target.rlReferrer = null;
    target.ryclerReferrer = null;

    // Listeners are removed so the views no longer hold references to the activity.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    encounterCheckMoreView.setOnClickListener(null);
    encounterCheckMoreView = null;
  }
}
