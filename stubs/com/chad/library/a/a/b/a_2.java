// Stand-in for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity (obfuscated name b.a_2): an item that names its view type.
package com.chad.library.a.a.b;

public interface a_2 {
    int getItemType();
}
