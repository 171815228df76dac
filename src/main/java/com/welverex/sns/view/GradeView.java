/*
 * TextView drawn as a level badge. The constructor fixes centred white 10sp text and 5dp side
 * padding, and setGrade sets a rounded coloured background and the text. setLevel and showLevel
 * are aliases of setGrade.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.welverex.sns.utils.DensityUtils;

/**
 * 等级标识：圆角色块上显示 "Lv等级"，主播与用户颜色不同
 */
public class GradeView extends TextView {

    public GradeView(Context context) {
        this(context, null);
    }

    public GradeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int h = DensityUtils.getInstance().dp2px(context, 5);
        setPadding(h, 0, h, 0);
    }

    /**
     * @param anchor 主播等级（否则为用户等级）
     * @param level  等级
     */
    public void setGrade(boolean anchor, String level) {
        // Builds a new drawable on every call, so each view keeps its own background; anchors get
        // one colour and users another.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DensityUtils.getInstance().dp2px(getContext(), 8));
        bg.setColor(Color.parseColor(anchor ? "#FF5C8D" : "#7B61FF"));
        setBackground(bg);
        // A null level shows just Lv; for example, level 12 shows Lv12.
        setText("Lv" + (level == null ? "" : level));
    }

    public void setLevel(boolean anchor, String level) {
        setGrade(anchor, level);
    }

    public void showLevel(boolean anchor, String level) {
        setGrade(anchor, level);
    }
}
