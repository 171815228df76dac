// Stand-in for XPopup 1.x ImageType (obfuscated b.a_2): the formats the image sniffer com.lxj.xpopup.d.a_2 tells apart.
package com.lxj.xpopup.b;

public enum a_2 {
    GIF, JPEG, PNG_A, PNG, WEBP_A, WEBP, UNKNOWN
}
