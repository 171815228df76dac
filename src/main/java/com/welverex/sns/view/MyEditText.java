/*
 * An AppCompat text field that shows a clear icon in the right compound-drawable slot while it has
 * focus and text, and empties itself when that icon is tapped. Focus and text changes toggle the
 * icon through setClearIconVisible, while onTouchEvent tests a finger-up position against the
 * right padding area.
 */
package com.welverex.sns.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;

/**
 * 带清除按钮的输入框
 */

@SuppressLint("ClickableViewAccessibility")
public class MyEditText extends AppCompatEditText {
    /**
     * Drawable put into the right slot when shown; an XML right drawable is reused, otherwise the
     * default 16dp icon.
     */
    private Drawable clearIcon;

    private Context context;

    public MyEditText(Context context) {
        super(context);
        //初始化清除图标
        this.context = context;
        initClearIcon();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //初始化清除图标
        initClearIcon();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //初始化清除图标
        initClearIcon();
    }

    private void initClearIcon() {
        //如果右侧没有图标，则引用默认图标
        if (getCompoundDrawables()[2] == null) {
            clearIcon = ContextCompat.getDrawable(context, R.mipmap.edit_clear);
            // setCompoundDrawables draws with the bounds already set on each drawable, so the
            // default icon needs explicit bounds here.
            clearIcon.setBounds(0, 0
                    , DensityUtils.getInstance().dp(context, 16.0F)
                    , DensityUtils.getInstance().dp(context, 16.0F));
        } else {
            clearIcon = getCompoundDrawables()[2];
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && !TextUtils.isEmpty(getText())) {
            setClearIconVisible(true);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (isFocused() && !TextUtils.isEmpty(text)) {
            setClearIconVisible(true);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger-up events while a right drawable is present are tested, and the event still
        // reaches super so cursor and focus handling run as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            //判断触摸点是否在图标左边界右侧
            boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()));
            //判断触摸点是否在右内边距左侧
            boolean isInnerRight = event.getX() < getWidth() - getPaddingRight();

            //触摸点落在清除图标的水平范围内
            boolean isClear = isInnerWidth && isInnerRight;

            // The icon band runs from width - totalPaddingRight to width - paddingRight,
            // exclusive; with width 600, paddingRight 20 and totalPaddingRight 84, x from 517 to
            // 579 clears.
            if (isClear) {
                // Empty text makes onTextChanged hide the icon again.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    private void setClearIconVisible(boolean visible) {
        if (visible) {
            // Slots 0 to 3 are left, top, right and bottom; only the right slot changes.
            setCompoundDrawables(getCompoundDrawables()[0]
                    , getCompoundDrawables()[1]
                    , clearIcon
                    , getCompoundDrawables()[3]
            );
        } else {
            setCompoundDrawables(getCompoundDrawables()[0]
                    , getCompoundDrawables()[1]
                    , null
                    , getCompoundDrawables()[3]
            );
        }
    }
}
