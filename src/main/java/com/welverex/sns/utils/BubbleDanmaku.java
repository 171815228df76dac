/*
 * Custom stuffer for the flame danmaku library that renders each comment as a rounded bubble, with
 * a circular avatar on the left and two text lines, name above content. The danmaku's tag must be
 * a Map holding name and content strings and, for drawing, an avatar bitmap. measure sizes the
 * bubble from the wider of the two strings, and drawDanmaku paints the background, a white backing
 * circle, the avatar, then the text. Sizes are converted from dp once in the constructor, and
 * exceptions in either method are printed and swallowed.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

class BubbleDanmaku extends master.flame.danmaku.danmaku.model.android.BaseCacheStuffer {

    private int avatarSize;
    private int avatarGap;
    private int textSize;

    private int textOffset;

    private int padding;

    private int cornerRadius;

    private int endPadding;

    /**
     * Colors are ARGB ints; the bubble color's alpha byte makes the background partly transparent.
     */
    private int nameColor = 0xFF57F9FF;
    private int contentColor = 0xFFFFE486;
    private int bubbleColor = 0x66000000;

    public BubbleDanmaku(Context context) {
        // Dimensions are fixed here from the given context's density and are not updated later.
        padding = DensityUtils.getInstance().dpToPx(context, 0.5f);
        avatarSize = DensityUtils.getInstance().dpToPx(context, 42);
        avatarGap = DensityUtils.getInstance().dpToPx(context, 5);
        endPadding = DensityUtils.getInstance().dpToPx(context, 20);
        textSize = DensityUtils.getInstance().dpToPx(context, 14);
        cornerRadius = DensityUtils.getInstance().dpToPx(context, 21);
        textOffset = DensityUtils.getInstance().dpToPx(context, 4);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint disp, boolean fromWorkerThread) {
        try {
            // A tag that is not a Map throws here, is caught below, and leaves paintWidth and
            // paintHeight unchanged.
            Map map = (Map) danmaku.tag;

            String name = (String) map.get("name");
            String content = (String) map.get("content");

            // 取名字和内容中较宽的一个
            disp.setTextSize(textSize);
            // With padding 1, avatar 84, gap 10, endPadding 40 and a 200 px wider text, the width
            // is 200+84+2+10+40 = 336.
            danmaku.paintWidth = Math.max(disp.measureText(name), disp.measureText(content)) + avatarSize + padding * 2 + avatarGap + endPadding;
            danmaku.paintHeight = avatarSize + padding * 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig display) {
        try {
            Map map = (Map) danmaku.tag;

            String name = (String) map.get("name");
            String content = (String) map.get("content");
            Bitmap avatar = (Bitmap) map.get("bitmap");

            Paint paint = new Paint();
            paint.setTextSize(textSize);

            Rect rect = new Rect();

            String text = content;
            int end = content.length();
            // The wider string sizes the bubble; on a tie the name is used.
            if (paint.measureText(content) <= paint.measureText(name)) {
                text = name;
                end = name.length();
            }
            // rect receives the text's tight bounds, and its height is used below to place both
            // lines.
            paint.getTextBounds(text, 0, end, rect);

            paint.setColor(bubbleColor);
            paint.setAntiAlias(true);

            // The bubble spans the avatar, gap, the wider text's bound width and endPadding.
            RectF r = new RectF(left, top, left + avatarSize + padding * 2 + avatarGap + rect.width() + endPadding, top + avatarSize + padding);
            canvas.drawRoundRect(r, cornerRadius, cornerRadius, paint);

            // 头像白色底圆
            paint.setColor(Color.WHITE);
            // The radius is larger than the avatar's by padding, which leaves a thin white ring
            // around it.
            canvas.drawCircle(left + avatarSize / 2 + padding, top + avatarSize / 2 + padding, avatarSize / 2 + padding, paint);

            // 绘制头像
            RectF avatarRect = new RectF(left + padding, top + padding, left + padding + avatarSize, top + padding + avatarSize);
            // A null source rect scales the whole bitmap into avatarRect.
            canvas.drawBitmap(avatar, null, avatarRect, paint);

            // 绘制名字
            paint.setColor(nameColor);
            // The baseline reduces to top + padding + avatarSize/2 - textOffset/2, which puts the
            // name just above the avatar's midline.
            canvas.drawText(name, left + avatarSize + padding * 2 + avatarGap, top + padding + rect.height() + (avatarSize / 2 - rect.height()) - textOffset / 2, paint);

            // 绘制内容
            paint.setColor(contentColor);
            // With an even avatarSize this reduces to top + avatarSize/2 + rect.height() - padding
            // + textOffset/2, so the content sits about one text height below the midline.
            canvas.drawText(content, left + avatarSize + padding * 2 + avatarGap, top + avatarSize - padding - (avatarSize / 2 - rect.height()) + textOffset / 2, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCaches() {

    }
}
