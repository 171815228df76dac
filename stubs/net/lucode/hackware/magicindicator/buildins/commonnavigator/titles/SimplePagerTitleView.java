// Stand-in for MagicIndicator's SimplePagerTitleView: a centred tab text in the normal or the selected colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor, selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /**
     * Setting a colour recolours the text at once, whereas the library's setters only store it
     * until the next selection change.
     */
    public void setNormalColor(int color) {
        normalColor = color;
        setSelected(isSelected());
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTextColor(selected ? selectedColor : normalColor);
    }
}
