/*
 * Binds ReplaceAlipayActivity's title, back image and account input from a source view, and sends
 * debounced clicks on the back image and the next button to back and onClickReplaceNext. unbind
 * nulls the three fields, detaches both listeners through the saved view references and throws
 * IllegalStateException if called a second time.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class ReplaceAlipayActivity_ViewBinding implements Unbinder {
    private ReplaceAlipayActivity target;

    private View viewBackImg;
    private View viewReplaceNext;

    @UiThread
    public ReplaceAlipayActivity_ViewBinding(final ReplaceAlipayActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
        target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
        viewBackImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.edtAliAccount = Utils.findRequiredViewAsType(source, R.id.ali_account_edt, "field 'edtAliAccount'", EditText.class);
        // The next button has no field on the activity, so viewReplaceNext is the only reference
        // kept to it, and it is what lets unbind remove the listener.
        view = Utils.findRequiredView(source, R.id.btn_replace_next, "method 'onClickReplaceNext'");
        viewReplaceNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the captured constructor argument, so clicks keep reaching the activity
                // until unbind removes this listener.
                target.onClickReplaceNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplaceAlipayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.imgBack = null;
        target.edtAliAccount = null;

        viewBackImg.setOnClickListener(null);
        viewBackImg = null;
        viewReplaceNext.setOnClickListener(null);
        viewReplaceNext = null;
    }
}
