/*
 * Binds a TalkPeopleActivity to its inflated layout by finding four required views by id and
 * storing them in the activity's fields. unbind clears those fields again. It can succeed only
 * once for each binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class TalkPeopleActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null means the bindings were already cleared.
   */
  private TalkPeopleActivity target;

  @UiThread
  public TalkPeopleActivity_ViewBinding(TalkPeopleActivity target, View source) {
    this.target = target;

    // If the id is missing from the layout or the view has another type, findRequiredViewAsType
    // throws, and the message names the field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.talkPeopleRv = Utils.findRequiredViewAsType(source, R.id.talk_people_rv, "field 'talkPeopleRv'", SwipeMenuRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkPeopleActivity target = this.target;
    // A second unbind call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.talkPeopleRv = null;
    target.refreshLayout = null;
    target.tvTitleName = null;
  }
}
