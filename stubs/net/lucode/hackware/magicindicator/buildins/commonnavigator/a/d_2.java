// Stand-in for MagicIndicator's IPagerTitleView (obfuscated a.d_2): a title view; its selected state marks the current tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

public interface d_2 {
}
