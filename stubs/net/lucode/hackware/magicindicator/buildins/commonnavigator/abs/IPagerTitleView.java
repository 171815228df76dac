// Stand-in for MagicIndicator's IPagerTitleView: a title view; its selected state marks the current tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
}
