/*
 * Image view for chat pictures that replaces its measured size with a fixed display size. It lets
 * normal measuring run first, then reads width and height from the incoming measure specs. From
 * their ratio it picks a scale type and a size derived from dp values, and finally overrides the
 * measured dimension with that size.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DensityUtils;

public class ChatPicture extends AppCompatImageView {
    public ChatPicture(Context context) {
        super(context);
    }

    public ChatPicture(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The sizes come from the measure specs, not from the drawable, so the ratio reflects what
        // the parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        AppLogger.debug("davi", "width " + width + " height " + height);

        int actualWidth;
        int actualHeight;
        // The ratio is rounded down as in integer division. A 500x200 spec gives 2 and counts as normal; 700x200
        // gives 3 and counts as extra wide.
        if (width > height) {
            if (width >= 3L * height) {
                // Extra-wide images are cropped into a fixed 141x56 dp box.
                setScaleType(ScaleType.CENTER_CROP);
                AppLogger.debug("davi", "超宽图");
                actualWidth = DensityUtils.getInstance().dpToPx(getContext(), 141);
                actualHeight = DensityUtils.getInstance().dpToPx(getContext(), 56);
            } else {
                setScaleType(ScaleType.FIT_CENTER);
                AppLogger.debug("davi", "1正常图");
                int actualShortSize = DensityUtils.getInstance().dpToPx(getContext(), 112);
                AppLogger.debug("davi", "actualHeight " + actualShortSize);
                // Height is fixed at 112 dp and width is scaled by the ratio. If dpToPx returns
                // 336 for 112, a 400x300 spec yields 448x336.
                actualWidth = (int) ((actualShortSize * (width * 1.0)) / height);
                actualHeight = DensityUtils.getInstance().dpToPx(getContext(), 112);
            }
        } else {
            if (height >= 3L * width) {
                setScaleType(ScaleType.FIT_CENTER);
                AppLogger.debug("davi", "超长图");
                // Extra-tall images get a fixed 56x141 dp box and are fitted rather than cropped.
                actualWidth = DensityUtils.getInstance().dpToPx(getContext(), 56);
                actualHeight = DensityUtils.getInstance().dpToPx(getContext(), 141);
            } else {
                setScaleType(ScaleType.FIT_CENTER);
                AppLogger.debug("davi", "2正常图");
                int actualShortSize = DensityUtils.getInstance().dpToPx(getContext(), 112);
                // Same rule as the landscape case: a 300x400 spec with 336 px yields 252x336.
                actualWidth = (int) ((width * actualShortSize * (1.0)) / height);
                actualHeight = DensityUtils.getInstance().dpToPx(getContext(), 112);
                AppLogger.debug("davi", "actualHeight " + actualShortSize);
            }
        }

        AppLogger.debug("davi", "实际width " + actualWidth + " height " + actualHeight);
        setMeasuredDimension(actualWidth, actualHeight);
    }
}
