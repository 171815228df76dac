// Stand-in for MagicIndicator's CommonNavigator: a row of the adapter's title views (equal widths in adjust mode)
// with the adapter's indicator drawn over them, following the pager's position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class CommonNavigator extends FrameLayout {
    private final LinearLayout titles;
    private boolean adjustMode;
    private IPagerIndicator indicator;
    private int position;
    private float offset;

    public CommonNavigator(Context context) {
        super(context);
        // A plain row that never scrolls, whereas the library holds the titles in a
        // HorizontalScrollView and scrolls the current tab into view.
        titles = new LinearLayout(context);
        addView(titles, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        titles.removeAllViews();
        if (indicator != null) removeView((View) indicator);
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i), adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        addView((View) indicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        onPageSelected(position);
    }

    public void onPageScrolled(int position, float offset) {
        this.position = position;
        this.offset = offset;
        follow();
    }

    /**
     * Title views only get setSelected here, where the library calls onSelected and onDeselected
     * on them.
     */
    public void onPageSelected(int position) {
        for (int i = 0; i < titles.getChildCount(); i++) titles.getChildAt(i).setSelected(i == position);
        if (offset == 0) this.position = position;
        follow();
    }

    private void follow() {
        int n = titles.getChildCount();
        if (n == 0 || indicator == null) return;
        View from = titles.getChildAt(Math.min(position, n - 1)), to = titles.getChildAt(Math.min(position + 1, n - 1));
        indicator.a(from.getLeft() + (to.getLeft() - from.getLeft()) * offset, from.getRight() + (to.getRight() - from.getRight()) * offset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        follow();
    }
}
