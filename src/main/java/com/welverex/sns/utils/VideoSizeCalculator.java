package com.welverex.sns.utils;

import android.view.View;

public class VideoSizeCalculator {

    public static VideoSize measure(int mVideoScalingMode, int widthMeasureSpec, int heightMeasureSpec, int mVideoWidth, int mVideoHeight) {
        int width = View.getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight, heightMeasureSpec);

        if (mVideoScalingMode == 0) {
            return new VideoSize(mVideoWidth, mVideoHeight);
        }

        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.EXACTLY &&
                    heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed
                width = widthSpecSize;
                height = heightSpecSize;
                // for compatibility, we adjust size based on aspect ratio
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (mVideoScalingMode) {
                    case 3:
                        displayAspectRatio = 16.0f / 9.0f;
                        break;
                    case 4:
                        displayAspectRatio = 4.0f / 3.0f;
                        break;
                    default:
                        displayAspectRatio = (float) mVideoWidth / (float) mVideoHeight;
                        break;
                }
                switch (mVideoScalingMode) {
                    case 1:
                    case 3:
                    case 4:
                        if (displayAspectRatio > specAspectRatio) {
                            height = (int)((float)width / displayAspectRatio);
                        } else {
                            width = (int)((float)height * displayAspectRatio);
                        }
                        break;
                    case 2:
                        if (displayAspectRatio > specAspectRatio) {
                            width = (int)((float)height * displayAspectRatio);
                        } else {
                            height = (int)((float)width / displayAspectRatio);
                        }
                        break;
                    default:
                        // keep the spec sizes
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSpecSize;
                height = width * mVideoHeight / mVideoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSpecSize;
                width = height * mVideoWidth / mVideoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video dimensions
                width = mVideoWidth;
                height = mVideoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    width = height * mVideoWidth / mVideoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width = widthSpecSize;
                    height = width * mVideoHeight / mVideoWidth;
                }
            }
        }
        return new VideoSize(width, height);
    }

    public static class VideoSize {
        public final int width;
        public final int height;

        public VideoSize(int videoWidth, int videoHeight) {
            width = videoWidth;
            height = videoHeight;
        }
    }
}
