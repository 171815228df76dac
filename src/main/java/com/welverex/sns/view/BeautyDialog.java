/*
 * Bottom-docked dialog with three seek bars whose positions come from the ints stored in
 * PreferenceStore under "beautyLevel", "whiteLevel" and "ruddyLevel". onCreate binds the views and
 * attaches the seekBarListener field to every bar. It then loads the three stored levels, moves
 * the bars to them and docks the window at the bottom at full width without dimming. Tapping the
 * close view dismisses the dialog.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.PreferenceStore;

public class BeautyDialog extends Dialog {
    @BindView(R.id.beauty_seek_sb)
    SeekBar sbBeauty;
    @BindView(R.id.white_skin_sb)
    SeekBar sbWhiteSkin;
    @BindView(R.id.red_skin_sb)
    SeekBar sbRedSkin;

    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private int beautyLevel;
    private int whiteLevel;
    private int ruddyLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_dialog);
        ButterKnife.bind(this);

        sbBeauty.setOnSeekBarChangeListener(seekBarListener);
        sbWhiteSkin.setOnSeekBarChangeListener(seekBarListener);
        sbRedSkin.setOnSeekBarChangeListener(seekBarListener);


        // Each level defaults to 5 when nothing is stored. These values are only read here, never
        // written back.
        beautyLevel = PreferenceStore.getInstance().getInt("beautyLevel", 5);
        whiteLevel = PreferenceStore.getInstance().getInt("whiteLevel", 5);
        ruddyLevel = PreferenceStore.getInstance().getInt("ruddyLevel", 5);


        sbBeauty.setProgress(beautyLevel);
        sbWhiteSkin.setProgress(whiteLevel);
        sbRedSkin.setProgress(ruddyLevel);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//设置对话框位置
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dimAmount of 0 leaves the screen behind the dialog undimmed.
        lp.dimAmount = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @OnClick(R.id.close_view)
    public void close() {
        dismiss();
    }

    public BeautyDialog(Context context) {
        super(context);
    }
}
