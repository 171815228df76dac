/*
 * Assigns the activity's GLSurfaceView from the layout when constructed, failing if that id is
 * missing or of another type, and nulls it on unbind.
 */
package com.welverex.sns.activity;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class BeautySetActivity_ViewBinding implements Unbinder {
    private BeautySetActivity target;

    @UiThread
    public BeautySetActivity_ViewBinding(BeautySetActivity target, View source) {
        this.target = target;

        target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.gl_surface_view, "field 'mGLSurfaceView'", GLSurfaceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BeautySetActivity target = this.target;
        // The target is cleared first, so unbind works only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGLSurfaceView = null;
    }
}
