/*
 * Connects EvaluateActivity's annotated fields and click handlers to the views of an inflated
 * layout. The constructor finds each view by id and assigns it to the matching activity field. For
 * the back, report and submit views it also attaches a debounced click listener that calls back,
 * complainAndReport or submitEvaluate. It keeps its own references to those three views so unbind
 * can detach their listeners after clearing every field; after that, a second unbind throws.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class EvaluateActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is also the marker that bindings
   * were already cleared.
   */
  private EvaluateActivity target;

  /**
   * Kept only so unbind can remove the listener set in the constructor; the same holds for
   * reportView and submitView.
   */
  private View backView;

  private View reportView;

  private View submitView;

  /**
   * Must run on the UI thread. If the layout lacks any of these ids, the find calls throw, and the
   * quoted description names the field or method that needed the view.
   */
  @UiThread
  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    // castView checks that the found view is an ImageView and reports the same field description
    // if it is not.
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap on back does
    // not call back twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_tv, "field 'tvReport' and method 'complainAndReport'");
    target.tvReport = Utils.castView(view, R.id.report_tv, "field 'tvReport'", TextView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complainAndReport();
      }
    });
    // Views without click handlers use the combined find-and-cast helper.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'imgCover'", ImageView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'tvNickName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
    target.rbEvaluate = Utils.findRequiredViewAsType(source, R.id.evaluat_rating_bar, "field 'rbEvaluate'", RatingBar.class);
    target.edtEvaluate = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'edtEvaluate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSumbit' and method 'submitEvaluate'");
    target.btnSumbit = Utils.castView(view, R.id.submit_btn, "field 'btnSumbit'", Button.class);
    submitView = view;
    // Debouncing filters rapid repeat taps on submit, so a quick double tap does not start two
    // score requests back to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitEvaluate();
      }
    });
  }

  /**
   * Clears target first, so any later call hits the IllegalStateException. It then nulls the
   * activity's view fields and detaches the three listeners, so the views no longer hold the
   * anonymous classes that reference the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    EvaluateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvReport = null;
    target.tvTime = null;
    target.imgCover = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvId = null;
    target.rbEvaluate = null;
    target.edtEvaluate = null;
    target.btnSumbit = null;

    backView.setOnClickListener(null);
    backView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
