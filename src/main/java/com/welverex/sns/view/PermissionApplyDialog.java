/*
 * Shows three permission radio buttons plus a grant-all action, and closes once all three are
 * checked. Checking a single button asks PermissionHelper for that one permission. The grant-all
 * click sets selectingAll, checks all three buttons itself and passes the full permission list to
 * rxPermissions.d. Every check handler tests allPermissionsChecked, so whichever check completes
 * the set dismisses the dialog and calls c on the default EventBus with "bind_phone_tag". The
 * handlers read fields that the ButterKnife binding in onCreate fills, so it must run first.
 */
package com.welverex.sns.view;

import android.Manifest;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.PermissionHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class PermissionApplyDialog extends Dialog {

    @BindView(R.id.camera_permission_rb)
    RadioButton rbCamera;
    @BindView(R.id.voice_permission_rb)
    RadioButton rbVoice;
    @BindView(R.id.io_permission_rb)
    RadioButton rvReadAndWrite;

    private PermissionHelper permissionHelper;
    private RxPermissions rxPermissions;
    private FragmentActivity activity;
    /**
     * Set by pemissionAll before it checks the buttons, so the handlers it triggers skip their
     * single-permission requests; nothing in this class sets it back to false.
     */
    private boolean selectingAll;

    public PermissionApplyDialog(@NonNull FragmentActivity context) {
        super(context, R.style.MyDialogStyle);

        activity = context;
        permissionHelper = new PermissionHelper(context);
        rxPermissions = new RxPermissions(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_apply_dialog);
        // Fills rbCamera, rbVoice and rvReadAndWrite and attaches the check listeners; the
        // handlers and allPermissionsChecked read those fields, so nothing may use them before
        // this runs.
        ButterKnife.bind(this);

        // Tapping outside does not close the dialog; in this class it is dismissed from the
        // all-checked path in the handlers.
        setCanceledOnTouchOutside(false);
    }

    @OnCheckedChanged(R.id.camera_permission_rb)
    public void applyCameraPermission(CompoundButton button, boolean checked) {
        // Only a user check asks for the single permission; an uncheck, or a check made by
        // pemissionAll, skips the request but still reaches the all-checked test below.
        if (checked && !selectingAll) {
            permissionHelper.requestCameraPermission(null);
        }

        // Runs on every change: with voice and storage already checked, checking camera makes this
        // true, which dismisses the dialog and calls c with the tag.
        if (allPermissionsChecked()) {
            dismiss();
            EventBus.getDefault().post("bind_phone_tag");
        }
    }

    @OnCheckedChanged(R.id.voice_permission_rb)
    public void applyVoicePermission(CompoundButton button, boolean checked) {
        if (checked && !selectingAll) {
            permissionHelper.requestAudioPermission(null);
        }

        if (allPermissionsChecked()) {
            dismiss();
            EventBus.getDefault().post("bind_phone_tag");
        }
    }

    @OnCheckedChanged(R.id.io_permission_rb)
    public void applyLocationPermission(CompoundButton button, boolean checked) {
        if (checked && !selectingAll) {
            // This button asks through requestStoragePermission, with no callback.
            permissionHelper.requestStoragePermission(null);
        }

        if (allPermissionsChecked()) {
            dismiss();
            EventBus.getDefault().post("bind_phone_tag");
        }

    }

    @OnClick(R.id.permission_all_tv)
    public void pemissionAll() {
        // Must precede the setChecked calls, because each one fires the matching handler
        // synchronously.
        selectingAll = true;
        boolean wasAllChecked = allPermissionsChecked();

        rbCamera.setChecked(true);
        rbVoice.setChecked(true);
        // Whichever of these calls completes the set dismisses the dialog and calls c inside its
        // handler; setChecked on a button that is already checked fires no handler.
        rvReadAndWrite.setChecked(true);

        // Runs only when no handler above could have completed the set and called c itself.
        if (wasAllChecked) {
            EventBus.getDefault().post("bind_phone_tag");
        }

        // Gionee devices are not asked for the location permissions
        if (!"Gionee".equalsIgnoreCase(Build.MANUFACTURER)) {
            // Passes camera, audio, both storage and both location permission names to d and hands
            // the Consumer to b.
            rxPermissions.d(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (!permission.granted) {
                                boolean showAgain = permission.shouldShowRequestPermissionRationale;

                            }
                        }
                    });
        } else {
            // Same chain with only the four camera, audio and storage names.
            rxPermissions.d(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (!permission.granted) {
                                boolean showAgain = permission.shouldShowRequestPermissionRationale;

                            }
                        }
                    });
        }

    }

    /**
     * True only when all three buttons are checked; every handler uses this as its close
     * condition.
     */
    private boolean allPermissionsChecked() {
        return rbCamera.isChecked() && rbVoice.isChecked() && rvReadAndWrite.isChecked();
    }

}
