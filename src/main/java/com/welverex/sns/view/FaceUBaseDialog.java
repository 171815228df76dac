/*
 * Bottom-anchored sheet with three sliders for beauty-filter strength: smoothing, whitening and
 * rosiness. On construction it inflates the layout, binds the views, restores the last saved
 * levels from PreferenceStore into the sliders, and sizes the window to full width without
 * dimming. Each slider change writes the new level back to PreferenceStore and reports all three
 * current levels to the registered BeautyLevelListener, so the listener always receives a full set
 * rather than only the changed value.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.PreferenceStore;

public class FaceUBaseDialog extends Dialog {

    @BindView(R.id.dialog_close_img)
    ImageView imgClose;
    @BindView(R.id.close_view)
    View viewClose;
    @BindView(R.id.dialog_layout)
    LinearLayout llDialog;
    @BindView(R.id.meiyan_tv)
    TextView tvBlur;

    @BindView(R.id.beauty_seek_sb)
    SeekBar sbBlur;

    @BindView(R.id.white_skin_sb)
    SeekBar sbWhiteSkin;

    @BindView(R.id.red_skin_sb)
    SeekBar sbRedSkin;

    /**
     * Smoothing is kept on the slider's own 0 to 6 scale; whitening and rosiness are kept as 0 to
     * 1 fractions and scaled by 100 for their sliders.
     */
    private float blurLevel;
    private float colorLevel;
    private float redLevel;

    /**
     * Must be set for slider moves to have any effect: while it is null, changes are neither
     * stored nor reported.
     */
    private BeautyLevelListener levelListener;

    public void setLevelListener(BeautyLevelListener levelListener) {
        this.levelListener = levelListener;
    }

    public FaceUBaseDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.beauty_dialog);
        ButterKnife.bind(this);

        tvBlur.setText("磨皮");
        sbBlur.setMax(6);
        sbBlur.setOnSeekBarChangeListener(seekBarListener);

        sbWhiteSkin.setMax(100);
        sbWhiteSkin.setOnSeekBarChangeListener(seekBarListener);

        sbRedSkin.setMax(100);
        sbRedSkin.setOnSeekBarChangeListener(seekBarListener);

        // Restoring progress here fires onProgressChanged, but levelListener is still null during
        // construction, so nothing is rewritten or reported.
        blurLevel = PreferenceStore.getInstance().getFloat("blur_level",
                4f);
        sbBlur.setProgress((int) blurLevel);
        colorLevel = PreferenceStore.getInstance().getFloat("color_level",
                0.2f);
        // The cast truncates, so a stored colour level of 0.255 shows as progress 25.
        sbWhiteSkin.setProgress((int) (colorLevel * 100));
        redLevel = PreferenceStore.getInstance().getFloat("red_level",
                0.5f);
        sbRedSkin.setProgress((int) (redLevel * 100));

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        // A dim amount of 0 leaves the content behind the sheet fully visible.
        layoutParams.dimAmount = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }

    @OnClick({R.id.dialog_close_img, R.id.close_view})
    public void close() {
        dismiss();
    }

    public void setDialogBackground(int dialogBackground) {
        llDialog.setBackgroundResource(dialogBackground);
    }

    /**
     * Swaps which close target is shown: the icon becomes visible and the alternative close area
     * is hidden, though it still takes up layout space.
     */
    public void showCloseIcon() {
        imgClose.setVisibility(View.VISIBLE);
        viewClose.setVisibility(View.INVISIBLE);
    }

    public interface BeautyLevelListener {
        void onLevelsChanged(float blurLevel, float colorLevel, float redLevel);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if (levelListener == null) {
                return;
            }
            // The seek bar id picks which level changes, while the other two keep their last
            // values. For example, moving the whitening bar to 35 stores 0.35 under color_level
            // and reports (blurLevel, 0.35, redLevel).
            switch (seekBar.getId()) {
                case R.id.beauty_seek_sb:
                    blurLevel = i;
                    PreferenceStore.getInstance().putFloat("blur_level",
                            blurLevel);
                    break;
                case R.id.white_skin_sb:
                    colorLevel = i / 100f;
                    PreferenceStore.getInstance().putFloat("color_level",
                            colorLevel);
                    break;
                case R.id.red_skin_sb:
                    redLevel = i / 100f;
                    PreferenceStore.getInstance().putFloat("red_level",
                            redLevel);
                    break;
            }
            levelListener.onLevelsChanged(blurLevel, colorLevel, redLevel);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
}
