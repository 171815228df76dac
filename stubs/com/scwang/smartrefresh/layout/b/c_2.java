// Stand-in for SmartRefreshLayout 1.x SpinnerStyle (obfuscated b.c_2): how a header or footer moves with the content.
package com.scwang.smartrefresh.layout.b;

public enum c_2 {
    Translate
}
