/*
 * Renders an HTML string into this TextView with clickable links and images. text() parses the
 * HTML; for each image tag the ImageGetter records the URL, tells the callback and returns an
 * empty UrlDrawable that load fills in later from a background download. Link spans are swapped
 * for spans that ask the callback first, and every image span gets a clickable span that passes
 * the collected URL list and the image's index. Callback and downloader are set beforehand through
 * the chained setters.
 */
package com.welverex.sns.view.rich;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.utils.ExecutorHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示 HTML 富文本（系统消息）：链接和图片点击交给 Callback，图片由 ImageDownloader 在后台下载
 */
public class XRichText extends TextView {
    /**
     * Never null: callback(null) puts back the default no-op Callback.
     */
    private Callback callback = new Callback();
    private ImageDownloader downloader;
    /**
     * Filled while parsing, in the order the ImageGetter is called; the same list object is passed
     * to onImageClick and is cleared on the next text() call.
     */
    private final List<String> imageUrls = new ArrayList<>();

    public XRichText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRichText callback(Callback callback) {
        this.callback = callback == null ? new Callback() : callback;
        return this;
    }

    public XRichText imageDownloader(ImageDownloader downloader) {
        this.downloader = downloader;
        return this;
    }

    public void text(String html) {
        imageUrls.clear();
        Spanned spanned = Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                ImageHolder holder = new ImageHolder(source);
                imageUrls.add(source);
                callback.onImage(holder);
                UrlDrawable drawable = new UrlDrawable();
                load(holder, drawable);
                return drawable;
            }
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            replace(text, span, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // When onLinkClick returns false, the original URLSpan's click behaviour runs.
                    if (!callback.onLinkClick(span.getURL())) span.onClick(widget);
                }
            });
        }
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        for (int i = 0; i < images.length; i++) {
            final int position = i;
            // The clickable span covers the same range as the image span, so tapping the picture
            // reports its index in the images array.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    callback.onImageClick(imageUrls, position);
                }
            }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what routes taps to the clickable spans.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(text);
    }

    private static void replace(SpannableStringBuilder text, Object old, Object span) {
        int start = text.getSpanStart(old), end = text.getSpanEnd(old);
        text.removeSpan(old);
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void load(final ImageHolder holder, final UrlDrawable drawable) {
        // Without a downloader the drawable keeps no inner image and zero bounds, so nothing is
        // drawn.
        if (downloader == null) return;
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = downloader.download(holder.getSource());
                    if (bitmap == null) return;
                    // The bitmap is applied on the UI thread through post, since the view's size
                    // and text are read and changed there.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            int w = bitmap.getWidth(), h = bitmap.getHeight();
                            int max = getWidth() - getPaddingLeft() - getPaddingRight();
                            // Wider images are scaled to the text width, keeping the aspect ratio:
                            // a 1000x500 bitmap in a 600 px wide area becomes 600x300. Before
                            // layout max is 0 and the natural size is kept.
                            if (max > 0 && w > max) {
                                h = h * max / w;
                                w = max;
                            }
                            drawable.inner = new BitmapDrawable(getResources(), bitmap);
                            drawable.inner.setBounds(0, 0, w, h);
                            drawable.setBounds(0, 0, w, h);
                            // Setting the same text again makes the TextView lay the line out with
                            // the drawable's new bounds.
                            setText(getText());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 富文本事件；默认不处理
     */
    public static class Callback {
        /**
         * @return 是否已处理该链接
         */
        public boolean onLinkClick(String url) {
            return false;
        }

        public void onImageClick(List<String> imageUrls, int position) {
        }

        /**
         * 每张图片开始加载前调用
         */
        public void onImage(ImageHolder img) {
        }
    }

    public static class ImageHolder {
        private final String source;

        public ImageHolder(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }
    }

    private static class UrlDrawable extends Drawable {
        /**
         * Null until the download lands; draw then paints nothing.
         */
        Drawable inner;

        @Override
        public void draw(Canvas canvas) {
            if (inner != null) inner.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
