/*
 * Connects CommentDialogFragment's annotated fields and click handlers to the views of an inflated
 * layout, and later undoes that. The constructor looks up each view by id, casts it and stores it
 * in the fragment. For the four clickable views it also attaches a listener that forwards to the
 * fragment's onViewClicked methods, and it keeps its own reference to each of them so unbind can
 * detach the listeners. unbind clears both sides and may run only once.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentDialogFragment_ViewBinding implements Unbinder {
  private CommentDialogFragment target;

  private View viewBtnAite;

  private View viewBtnFace;

  private View viewRlContain;

  private View viewTvClose;

  @UiThread
  public CommentDialogFragment_ViewBinding(final CommentDialogFragment target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type fails here with an exception naming the field.
    target.recyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_aite, "field 'btnAite' and method 'onViewClicked'");
    target.btnAite = Utils.castView(view, R.id.btn_aite, "field 'btnAite'", Button.class);
    viewBtnAite = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap cannot open two input dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_face, "field 'btnFace' and method 'onViewClicked'");
    target.btnFace = Utils.castView(view, R.id.btn_face, "field 'btnFace'", Button.class);
    viewBtnFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contain, "field 'rlContain' and method 'onViewClicked'");
    target.rlContain = Utils.castView(view, R.id.rl_contain, "field 'rlContain'", RelativeLayout.class);
    viewRlContain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_close goes to the no-argument onViewClicked, which dismisses the dialog; the other three
    // pass their view so the switch can tell them apart.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDialogFragment target = this.target;
    // Clearing target makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerList = null;
    target.btnAite = null;
    target.btnFace = null;
    target.rlContain = null;
    target.tvClose = null;
    target.refreshLayout = null;

    // Removing the listeners stops these views from keeping the fragment reachable after unbind.
    viewBtnAite.setOnClickListener(null);
    viewBtnAite = null;
    viewBtnFace.setOnClickListener(null);
    viewBtnFace = null;
    viewRlContain.setOnClickListener(null);
    viewRlContain = null;
    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
  }
}
