// Stand-in for LoopView's listener: told the index a drag on the wheel settles on.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
