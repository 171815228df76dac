/*
 * Builds a drop-down panel of beauty controls whose starting state comes from the static
 * BeautyConfig settings: an on/off switch, a three-level contrast group, and sliders for
 * lightness, smoothness and redness. The constructor inflates the layout, creates the window
 * through showPopup and wires every control. showDropDown then displays the panel and installs the
 * listener. User changes become 0.0 to 1.0 values or contrast levels and go to that listener, so
 * nothing is reported before showDropDown. Only the contrast choice is also written back into
 * BeautyConfig.
 */
package com.welverex.sns.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welverex.sns.R;
import com.video.beauty.BeautyConfig;

import java.text.DecimalFormat;

public class BeautyEffectPopup extends BasePopup {

    /**
     * Set only by showDropDown; every control checks it for null, so events before then are
     * dropped.
     */
    private BeautyEffectListener listener;
    /**
     * Two fixed decimals for slider labels, e.g. 0.5 shows as 0.50 and 1 as 1.00.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public interface BeautyEffectListener {
        void onContrastChanged(float lighteningContrastLevel);

        void onBeautySwitchChanged(boolean isChecked);

        void onLightnessChanged(float value);

        void onSmoothnessChanged(float value);

        void onRednessChanged(float value);
    }

    public BeautyEffectPopup(final Context context) {
        this.context = context;

        // Inflates with the application context, while the passed context is still kept for string
        // lookups.
        LayoutInflater layoutInflater = LayoutInflater.from(context.getApplicationContext());
        View v = layoutInflater.inflate(R.layout.beauty_effect_popup_window, null);
        // Width and height come from dimension resources, truncated to whole pixels.
        showPopup(v, context.getResources().getDimensionPixelOffset(R.dimen.fb_popup_window_width),
                context.getResources().getDimensionPixelOffset(R.dimen.fb_popup_window_height));

        CheckBox beautySwitch = (CheckBox) v.findViewById(R.id.face_beautification_switch);
        // Setting the state before attaching the listener keeps this starting value from being
        // reported.
        beautySwitch.setChecked(BeautyConfig.beautyEnabled);
        beautySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onBeautySwitchChanged(isChecked);
                }
            }
        });
        RadioGroup setContrast = (RadioGroup) v.findViewById(R.id.set_contrast_radio_group);
        ((RadioButton) setContrast.getChildAt(BeautyConfig.beautyOptions.lighteningContrastLevel)).setChecked(true);
        setContrast.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener != null) {
                    // Maps the checked button to level 0, 1 or 2, stored only when a listener
                    // exists; an unknown id keeps the old level and still reports it.
                    if (checkedId == R.id.set_contrast_radio_group_low) {
                        BeautyConfig.beautyOptions.lighteningContrastLevel = 0;
                    } else if (checkedId == R.id.set_contrast_radio_group_normal) {
                        BeautyConfig.beautyOptions.lighteningContrastLevel = 1;
                    } else if (checkedId == R.id.set_contrast_radio_group_high) {
                        BeautyConfig.beautyOptions.lighteningContrastLevel = 2;
                    }
                    listener.onContrastChanged(BeautyConfig.beautyOptions.lighteningContrastLevel);
                }
            }
        });
        final SeekBar setLightness = (SeekBar) v.findViewById(R.id.set_lightness_seek_bar);
        setLightness.setMax(100);
        // A stored level of 0.0 to 1.0 becomes progress 0 to 100; the cast truncates, so 0.557
        // gives 55.
        setLightness.setProgress((int) (BeautyConfig.beautyOptions.lighteningLevel * 100));
        final TextView lightnessLabel = (TextView) v.findViewById(R.id.set_lightness_label);
        lightnessLabel.setText(context.getString(R.string.label_lightness) + " " + decimalFormat.format(BeautyConfig.beautyOptions.lighteningLevel));
        setLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from code arrive with fromUser false and are ignored, so only
                // drags update the label and listener.
                if (fromUser) {
                    // Progress back to a fraction, e.g. 37 becomes 0.37; the float multiply avoids
                    // integer division, which would give 0.
                    float value = progress * 1.0f / 100;
                    lightnessLabel.setText(context.getString(R.string.label_lightness) + " " + decimalFormat.format(value));
                    if (listener != null) {
                        listener.onLightnessChanged(value);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        final SeekBar setSmoothness = (SeekBar) v.findViewById(R.id.set_smoothness_seek_bar);
        setSmoothness.setMax(100);
        // Same scaling and labelling as the lightness slider, applied to smoothnessLevel.
        setSmoothness.setProgress((int) (BeautyConfig.beautyOptions.smoothnessLevel * 100));
        final TextView smoothnessLabel = (TextView) v.findViewById(R.id.set_smoothness_label);
        smoothnessLabel.setText(context.getString(R.string.label_smoothness) + " " + decimalFormat.format(BeautyConfig.beautyOptions.smoothnessLevel));
        setSmoothness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float value = progress * 1.0f / 100;
                    smoothnessLabel.setText(context.getString(R.string.label_smoothness) + " " + decimalFormat.format(value));
                    if (listener != null) {
                        listener.onSmoothnessChanged(value);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        final SeekBar setRedness = (SeekBar) v.findViewById(R.id.set_redness_seek_bar);
        setRedness.setMax(100);
        // Same 0 to 100 scaling as the other sliders, applied to rednessLevel.
        setRedness.setProgress((int) (BeautyConfig.beautyOptions.rednessLevel * 100));
        final TextView rednessLabel = (TextView) v.findViewById(R.id.set_redness_label);
        rednessLabel.setText(context.getString(R.string.label_redness) + " " + decimalFormat.format(BeautyConfig.beautyOptions.rednessLevel));
        setRedness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float value = progress * 1.0f / 100;
                    rednessLabel.setText(context.getString(R.string.label_redness) + " " + decimalFormat.format(value));
                    if (listener != null) {
                        // Unlike contrast, slider values are only passed on; BeautyConfig is not
                        // updated here.
                        listener.onRednessChanged(value);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    public void showDropDown(View anchor, BeautyEffectListener listener) {
        synchronized (lock) {
            // The rounded background is applied on every show, replacing the content view's
            // current background.
            popupWindow.getContentView().setBackgroundResource(R.drawable.rounded_corner_bg);
            // Placed below the anchor, aligned with its left edge and 16 pixels lower.
            popupWindow.showAsDropDown(anchor, 0, 16);
            // Installed after the window is shown, under the same lock as isShowing, replacing any
            // earlier listener.
            this.listener = listener;
        }
    }
}
