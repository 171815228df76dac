/*
 * Round progress view that paints a filled disc, a progress arc starting at the top, a dot near
 * the arc's end and optional centered text. readAttributes takes colors, the bold flag and sizes
 * from XML attributes. setProgress turns a value out of 100 into sweepAngle, and onDraw derives
 * the radius from the current width on every pass. All drawing shares one Paint, so each step
 * resets the style, color and stroke it needs.
 */
package com.welverex.sns.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.welverex.sns.R;

public class CircleProgressBar extends View {

    private Context context;
    private Paint paint;
    private int strokeWidth;
    private int dotRadius;
    private int radius;

    private int textColor;//文字的颜色
    private float textSize;//文字的大小

    private int fillColor;//底下填充圆圈
    private float progressValue = 0;
    private float sweepAngle;//显示已进行的比例
    /**
     * Static, so the 100 ceiling is shared by every instance.
     */
    private static float maxProgress = 100;
    private String text;
    private int progressColor;//进度的圆圈颜色
    private boolean bold;//字体是否加粗

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * Called from the constructors. When attrs is null, as for a view built in code, every default
     * applies.
     */
    public void readAttributes(AttributeSet attrs) {
        paint = new Paint();
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        // 按 R.styleable.CircleProgressBar 中的下标读取属性
        fillColor = arr.getColor(0, getResources().getColor(R.color.color_ffffff));
        progressColor = arr.getColor(3, getResources().getColor(R.color.cFF4636));
        bold = arr.getBoolean(4, false);
        textColor = arr.getColor(5, getResources().getColor(R.color.cFF4636));

        // The defaults are pixel values: 4 for the stroke and 5 for the dot.
        strokeWidth = arr.getDimensionPixelOffset(1, 4);
        dotRadius = arr.getDimensionPixelOffset(2, 5);

        arr.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        // Room is left for half the stroke and half the dot: width 200, stroke 4 and dot 5 give
        // 100 - 2 - 2 = 96. Only the width is used, so the view is treated as square.
        radius = center - strokeWidth / 2 - dotRadius / 2;
        //底下填充圆圈
        paint.setColor(fillColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);

        //进度的圆圈
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        RectF oval = new RectF(center - radius, center - radius, radius + center, center + radius);
        // -90 starts the arc at 12 o'clock, and it sweeps clockwise by sweepAngle.
        canvas.drawArc(oval, -90, sweepAngle, false, paint);

        //画一个关键点
        drawIndicatorDot(canvas);

        //计算文字的坐标偏移量
        canvas.save();
        // The origin moves to the center so the text can be placed around 0,0.
        canvas.translate(center, center);
        paint.setStrokeWidth(0);

        paint.setColor(textColor);

        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);//字体加粗
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
        if (!TextUtils.isEmpty(text)) {
            float length = text.length();
            // Font size shrinks as the text gets longer: radius 96 and "75%" give 32 px.
            textSize = radius / length;
            paint.setTextSize(textSize);
            float intervalX = paint.measureText(text);
            // Shifting x by half the measured width centers the text horizontally; a baseline at
            // textSize/2 roughly centers it vertically.
            canvas.drawText(text, -intervalX / 2, textSize / 2, paint);
        }
        canvas.restore();
    }


    private void drawIndicatorDot(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // Degrees become radians so sine and cosine can place the dot relative to the top of the
        // circle. With width 200, radius 96 and sweep 90, sx is 100 + 96 = 196 and sy is 100 - 0 =
        // 100.
        float angle = (float) (sweepAngle * Math.PI / 180);
        float center = getWidth() / 2;
        // 计算点的横坐标(圆心坐标+半径*sin(已划过弧度))
        float sx = (float) (center + Math.sin(angle) * radius);
        // 计算点的纵坐标(圆心坐标-半径*cos(已划过弧度))
        float sy = (float) (center - Math.cos(angle) * radius);
        // 画出点
        canvas.drawCircle(sx, sy, dotRadius, paint);
    }

    /**
     * Values above 100 clamp to a full circle; other values scale linearly, so 25 gives 90
     * degrees. Nothing here triggers a redraw, so the new angle is painted on the next draw.
     */
    public void setProgress(float progress) {
        if (progress > maxProgress) {
            this.progressValue = maxProgress;
            sweepAngle = 360f;
        } else {
            this.progressValue = progress;
            sweepAngle = 360f * progress / maxProgress;
        }
    }

    /**
     * The text is measured at draw time, so its font size follows its length.
     */
    public void setText(String text) {
        this.text = text;
    }


    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
