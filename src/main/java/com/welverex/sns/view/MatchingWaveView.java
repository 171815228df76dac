/*
 * Exposes WaveView's speed field, the millisecond gap between new rings, which the creator loop
 * reads on its next run.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 匹配中页面的水波纹，可调生成新波纹的间隔
 */
public class MatchingWaveView extends WaveView {

    public MatchingWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
