/*
 * Guide overlay with a single acknowledge image; tapping it dismisses the dialog, while touches
 * outside are ignored.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;

public class GameGuideDialog extends Dialog {

    @BindView(R.id.iv_known)
    ImageView ivKnown;

    public GameGuideDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.guide_page_gift);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.iv_known)
    public void onViewClicked() {
        dismiss();
    }
}
