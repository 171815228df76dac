/*
 * Binds BeautyDialog's three seek bar fields as required views and makes the close view call close
 * through a debouncing listener. unbind clears those fields, detaches the close listener and
 * throws if the binding was already cleared.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class BeautyDialog_ViewBinding implements Unbinder {
    private BeautyDialog target;

    private View viewClose;

    @UiThread
    public BeautyDialog_ViewBinding(BeautyDialog target, View source) {
        this.target = target;

        View view;
        target.sbBeauty = Utils.findRequiredViewAsType(source, R.id.beauty_seek_sb, "field 'sbBeauty'", SeekBar.class);
        target.sbWhiteSkin = Utils.findRequiredViewAsType(source, R.id.white_skin_sb, "field 'sbWhiteSkin'", SeekBar.class);
        target.sbRedSkin = Utils.findRequiredViewAsType(source, R.id.red_skin_sb, "field 'sbRedSkin'", SeekBar.class);
        // The close view has no field on the dialog, so only viewClose keeps it, for unbind.
        view = Utils.findRequiredView(source, R.id.close_view, "method 'close'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BeautyDialog target = this.target;
        // The target reference doubles as the cleared flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sbBeauty = null;
        target.sbWhiteSkin = null;
        target.sbRedSkin = null;

        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
