/*
 * Connects LiveCallAnswerActivity's view fields to views in a source layout and routes the answer
 * and refuse buttons to the activity's answer and refuse methods. The constructor looks up each id
 * with the Utils findRequired helpers, which throw when a view is missing or has the wrong type.
 * It keeps the two clickable views so that unbind can detach their listeners.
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
import com.welverex.sns.view.GradeView;

public class LiveCallAnswerActivity_ViewBinding implements Unbinder {
  private LiveCallAnswerActivity target;

  private View agreeView;
  private View refuseView;

  @UiThread
  public LiveCallAnswerActivity_ViewBinding(final LiveCallAnswerActivity target, View source) {
    this.target = target;

    View view;
    target.tvCallType = Utils.findRequiredViewAsType(source, R.id.call_type_tv, "field 'tvCallType'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.imgVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'imgVipFlag'", ImageView.class);
    target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agree_tv, "field 'tvAnswer' and method 'answer'");
    target.tvAnswer = Utils.castView(view, R.id.agree_tv, "field 'tvAnswer'", TextView.class);
    agreeView = view;
    // DebouncingOnClickListener drops a click that quickly follows another, so a fast double tap
    // does not call answer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.answer();
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse_tv, "field 'tvRefuse' and method 'refuse'");
    target.tvRefuse = Utils.castView(view, R.id.refuse_tv, "field 'tvRefuse'", TextView.class);
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuse();
      }
    });
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCallAnswerActivity target = this.target;
    // unbind can run only once; the first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCallType = null;
    target.imgHead = null;
    target.imgVipFlag = null;
    target.gradeView = null;
    target.tvNickName = null;
    target.tvAnswer = null;
    target.tvRefuse = null;
    target.tipsTv = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // holding a reference to it.
    agreeView.setOnClickListener(null);
    agreeView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
  }
}
