// Stand-in for MagicIndicator's IPagerIndicator (obfuscated a.c_2): told the span of the current tab as it moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

public interface c_2 {
    void a(float left, float right);
}
