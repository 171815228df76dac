/*
 * Keeps one RadioButton checked among buttons found anywhere below this layout. Each child added
 * to it is walked recursively; every RadioButton found gets the shared buttonListener, and when
 * one becomes checked the listener unchecks the previous one by id, records the new id and
 * notifies the group listener.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 像 RadioGroup 一样单选，但 RadioButton 可以嵌套在任意层子布局里（首页底部 Tab）
 */
public class XRadioGroup extends LinearLayout {
    private int checkedId = View.NO_ID;
    /**
     * True while the old button is being unchecked, so the listener's own callback for that change
     * is ignored.
     */
    private boolean updating;
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }

    private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (updating || !isChecked) return;
            updating = true;
            if (checkedId != View.NO_ID && checkedId != button.getId()) {
                View old = findViewById(checkedId);
                if (old instanceof RadioButton) ((RadioButton) old).setChecked(false);
            }
            updating = false;
            checkedId = button.getId();
            if (listener != null) listener.onCheckedChanged(XRadioGroup.this, checkedId);
        }
    };

    public XRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only direct children trigger this, and each is scanned with the subtree it has
                // at that moment.
                track(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    private void track(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Buttons without an id get a generated one so findViewById(checkedId) can later reach
            // them to uncheck.
            if (button.getId() == View.NO_ID) button.setId(View.generateViewId());
            // If several buttons start checked, the last one scanned becomes checkedId.
            if (button.isChecked()) checkedId = button.getId();
            button.setOnCheckedChangeListener(buttonListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) track(group.getChildAt(i));
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
