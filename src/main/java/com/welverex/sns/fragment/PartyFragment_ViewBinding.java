/*
 * Binds the fragment's refresh layout and room list from the inflated view by id, failing if
 * either is missing or of the wrong type. unbind() clears both fields and the target, and a second
 * call throws IllegalStateException.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PartyFragment_ViewBinding implements Unbinder {
    private PartyFragment target;

    @UiThread
    public PartyFragment_ViewBinding(PartyFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.talksRoomRv = Utils.findRequiredViewAsType(source, R.id.talk_room_rv, "field 'talksRoomRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PartyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind() fail the check above.
        this.target = null;

        target.refreshLayout = null;
        target.talksRoomRv = null;
    }
}
