// Stand-in for MagicIndicator's IPagerIndicator: told the span of the current tab as it moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void a(float left, float right);
}
