// Stand-in for XPopup 1.x ImageType: the formats the image sniffer com.lxj.xpopup.util.ImageHeaderParser tells apart.
package com.lxj.xpopup.enums;

public enum ImageType {
    GIF, JPEG, PNG_A, PNG, WEBP_A, WEBP, UNKNOWN
}
