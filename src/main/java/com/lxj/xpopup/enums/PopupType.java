/*
 * Lists the popup kinds: center, bottom, attached to a view, image viewer, positioned.
 */
package com.lxj.xpopup.enums;

public enum PopupType {
    /**
     * 中心
     */
    Center,
    /**
     * 底部
     */
    Bottom,
    /**
     * 附着于某个View的位置
     */
    AttachView,
    /**
     * 图片预览
     */
    ImageViewer,
    Position,
}
