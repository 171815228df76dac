package com.live.rtc;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Video sizes a call or live channel can be configured with, smallest first; PROFILES[3]
 * (640x360) is the one the calls use.
 */
public class CallConstants {

    public static final VideoEncoderConfiguration.VideoDimensions[] PROFILES = {
            VideoEncoderConfiguration.VD_160x120,
            VideoEncoderConfiguration.VD_320x180,
            VideoEncoderConfiguration.VD_320x240,
            VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.VD_640x480,
            VideoEncoderConfiguration.VD_1280x720
    };
}
