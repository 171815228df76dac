/*
 * Binding helper for FaceUBaseDialog. The constructor finds every annotated view in the dialog's
 * content, assigns each to its matching field, and hooks both close targets to close(); unbind
 * clears the fields and detaches those two listeners. The required-view lookups throw an exception
 * naming the field if the layout lacks an id or holds the wrong widget type, so the layout and the
 * fields must stay in sync.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class FaceUBaseDialog_ViewBinding implements Unbinder {
    private FaceUBaseDialog target;

    /**
     * Only views with click listeners are kept here, so unbind can remove those listeners; the
     * other views need no reference.
     */
    private View imgCloseView;
    private View closeView;

    @UiThread
    public FaceUBaseDialog_ViewBinding(FaceUBaseDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.dialog_close_img,
                "field 'imgClose' and method 'close'");
        target.imgClose = Utils.castView(view, R.id.dialog_close_img,
                "field 'imgClose'",
                ImageView.class);
        imgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_view, "field" + " 'viewClose' " +
                "and method 'close'");
        // Assigned with no cast, because the target field is declared as a plain View.
        target.viewClose = view;
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        // These views get no click handling, so the typed lookup alone is enough.
        target.llDialog = Utils.findRequiredViewAsType(source, R.id.dialog_layout,
                "field 'llDialog'", LinearLayout.class);
        target.tvBlur = Utils.findRequiredViewAsType(source, R.id.meiyan_tv, "field " + "'tvBlur'",
                TextView.class);
        target.sbBlur = Utils.findRequiredViewAsType(source, R.id.beauty_seek_sb, "field " +
                        "'sbBlur'",
                SeekBar.class);
        target.sbWhiteSkin = Utils.findRequiredViewAsType(source, R.id.white_skin_sb, "field " +
                        "'sbWhiteSkin'",
                SeekBar.class);
        target.sbRedSkin = Utils.findRequiredViewAsType(source, R.id.red_skin_sb, "field " +
                "'sbRedSkin'", SeekBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FaceUBaseDialog target = this.target;
        // The target is nulled on the first call, so a repeated unbind throws rather than clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.viewClose = null;
        target.llDialog = null;
        target.tvBlur = null;
        target.sbBlur = null;
        target.sbWhiteSkin = null;
        target.sbRedSkin = null;

        // The saved view references are separate from the dialog's fields, so they still reach the
        // views after those fields were nulled above.
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
