/*
 * Connects a ComplainActivity to its layout by assigning its view fields. It routes the back and
 * submit clicks, sends all four reason checkboxes to one onCheckedChanged, and sends edits in the
 * input box to onTextChanged. The views that get listeners are kept, along with the TextWatcher,
 * so unbind can detach exactly what was attached. Binding and unbind are paired: unbind nulls the
 * activity's fields and throws if called a second time.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class ComplainActivity_ViewBinding implements Unbinder {
  private ComplainActivity target;

  private View backImgView;

  private View pornographicCbView;

  private View infoErrorCbView;

  private View kiteCbView;

  private View badAttitudeCbView;

  /**
   * Stored because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher inputEdtTextWatcher;

  private View inputEdtView;

  private View submitBtnView;

  @UiThread
  public ComplainActivity_ViewBinding(final ComplainActivity target, View source) {
    this.target = target;

    View view;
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
    // Each of the four checkboxes gets its own listener, but all forward to the same activity
    // method with the button that changed. The activity tells them apart by buttonView.
    view = Utils.findRequiredView(source, R.id.pornographic_cb, "field 'cbPornographic' and method 'onCheckedChanged'");
    target.cbPornographic = Utils.castView(view, R.id.pornographic_cb, "field 'cbPornographic'", CheckBox.class);
    pornographicCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_error_cb, "field 'cbInfoError' and method 'onCheckedChanged'");
    target.cbInfoError = Utils.castView(view, R.id.info_error_cb, "field 'cbInfoError'", CheckBox.class);
    infoErrorCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.kite_cb, "field 'cbKnite' and method 'onCheckedChanged'");
    target.cbKnite = Utils.castView(view, R.id.kite_cb, "field 'cbKnite'", CheckBox.class);
    kiteCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bad_attitude_cb, "field 'cbBadAttitude' and method 'onCheckedChanged'");
    target.cbBadAttitude = Utils.castView(view, R.id.bad_attitude_cb, "field 'cbBadAttitude'", CheckBox.class);
    badAttitudeCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_edt, "field 'edtInput' and method 'onTextChanged'");
    target.edtInput = Utils.castView(view, R.id.input_edt, "field 'edtInput'", EditText.class);
    inputEdtView = view;
    // Only onTextChanged forwards; the before and after hooks stay empty because the activity
    // binds just the TEXT_CHANGED callback.
    inputEdtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(inputEdtTextWatcher);
    // picGrid has no listener, so it is looked up directly and not kept for unbind.
    target.picGrid = Utils.findRequiredViewAsType(source, R.id.picture_rv, "field 'picGrid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSubmit' and method 'submitComplain'");
    target.btnSubmit = Utils.castView(view, R.id.submit_btn, "field 'btnSubmit'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitComplain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplainActivity target = this.target;
    // target is nulled on the first call, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.cbPornographic = null;
    target.cbInfoError = null;
    target.cbKnite = null;
    target.cbBadAttitude = null;
    target.edtInput = null;
    target.picGrid = null;
    target.btnSubmit = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    ((CompoundButton) pornographicCbView).setOnCheckedChangeListener(null);
    pornographicCbView = null;
    ((CompoundButton) infoErrorCbView).setOnCheckedChangeListener(null);
    infoErrorCbView = null;
    ((CompoundButton) kiteCbView).setOnCheckedChangeListener(null);
    kiteCbView = null;
    ((CompoundButton) badAttitudeCbView).setOnCheckedChangeListener(null);
    badAttitudeCbView = null;
    ((TextView) inputEdtView).removeTextChangedListener(inputEdtTextWatcher);
    inputEdtTextWatcher = null;
    inputEdtView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
