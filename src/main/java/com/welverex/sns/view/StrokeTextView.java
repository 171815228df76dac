/*
 * Draws outlined text by running the TextView draw twice: first with a bold, stroked paint in the
 * stroke colour, then with a thin paint in the text colour on top. The colour for each pass is
 * written by reflection into TextView's private current-colour field and also set on the shared
 * paint. The two colours come from constructor arguments or, in the layout constructor, from the
 * StrokeTextView styleable attributes.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welverex.sns.R;

import java.lang.reflect.Field;

public class StrokeTextView extends android.support.v7.widget.AppCompatTextView {

  int textColor;

  int strokeColor;

  private boolean strokeEnabled = true;

  /**
   * The view's own paint, taken at construction; both drawing passes change its settings.
   */
  TextPaint textPaint = getPaint();

  public StrokeTextView(Context context, int strokeColor, int textColor) {
    super(context);
    this.textColor = textColor;
    this.strokeColor = strokeColor;
  }

  public StrokeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
    // Index 0 is the text colour and index 1 is the stroke colour; the default 0xffffff has zero
    // alpha, so a missing attribute draws transparent.
    textColor = typedArray.getColor(0, 0xffffff);
    strokeColor = typedArray.getColor(1, 0xffffff);
    typedArray.recycle();
  }

  public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr, int strokeColor, int textColor) {
    super(context, attrs, defStyleAttr);
    this.textColor = textColor;
    this.strokeColor = strokeColor;
  }

  @Override
  protected void onDraw(Canvas canvas) {

    if (strokeEnabled) {
      // First pass draws the bold outline in the stroke color
      setTextColorUseReflection(strokeColor);
      // Stroke width 3 with FILL_AND_STROKE and fake bold widens the glyphs, forming the outline
      // that the second pass leaves visible at the edges.
      textPaint.setStrokeWidth(3);
      textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      textPaint.setFakeBoldText(true);
      textPaint.setShadowLayer(1, 0, 0, 0);
      super.onDraw(canvas);

      // Resets the paint for the inner pass: no stroke width, no fake bold and no shadow, so the
      // text-colour glyphs sit inside the outline.
      setTextColorUseReflection(textColor);
      textPaint.setStrokeWidth(0);
      textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      textPaint.setFakeBoldText(false);
      textPaint.setShadowLayer(0, 0, 0, 0);
    }
    // Runs whether or not strokeEnabled is set; when it is, this is the second, inner pass.
    super.onDraw(canvas);

  }

  /**
   * Reflection errors are only printed; the paint colour is still set at the end.
   */
  private void setTextColorUseReflection(int color) {
    try {
      Field textColor;
      textColor = TextView.class.getDeclaredField("mCurTextColor");
      textColor.setAccessible(true);
      textColor.set(this, color);
      textColor.setAccessible(false);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    textPaint.setColor(color);
  }
}
