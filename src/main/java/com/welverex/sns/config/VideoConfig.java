/*
 * Holds static video settings: three dimension presets, a beauty toggle and beauty options.
 */
package com.welverex.sns.config;

import com.video.beauty.BeautyConfig;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * 连麦视频的分辨率档位与美颜设置
 */
public class VideoConfig {

    /**
     * 按 pref_profile_index 取用，下标越界时用第一个
     */
    public static final VideoEncoderConfiguration.VideoDimensions[] videoDimensions = {
            VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.VD_640x480,
            VideoEncoderConfiguration.VD_1280x720
    };

    /**
     * A mutable static that defaults to false and is shared by every caller.
     */
    public static boolean beautyEnabled;

    /**
     * Refers to the same object as BeautyConfig.beautyOptions, captured at class load, so changes
     * to that object's fields show through both names.
     */
    public static final BeautyOptions beautyConfig = BeautyConfig.beautyOptions;
}
