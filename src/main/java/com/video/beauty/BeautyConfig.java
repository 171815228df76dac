package com.video.beauty;

import io.agora.rtc.video.BeautyOptions;

/**
 * The beauty effect settings shared by the beauty panel and AgoraManager: whether the effect is on
 * and its contrast, lightening, smoothness and redness levels.
 */
public class BeautyConfig {

    public static boolean beautyEnabled;

    public static final BeautyOptions beautyOptions =
            new BeautyOptions(BeautyOptions.LIGHTENING_CONTRAST_NORMAL, 0.7f, 0.5f, 0.1f);
}
