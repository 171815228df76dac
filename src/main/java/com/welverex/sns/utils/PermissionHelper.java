/*
 * Wraps runtime permission requests for camera, storage, location and audio around one
 * RxPermissions bound to the given activity. Each request subscribes to the emitted Permission
 * results and routes them three ways: granted goes to the callback's onGranted, a denial that may
 * be asked again goes to onDenied, and a denial without that option opens a reusable dialog
 * listing the permissions and offering the app's settings page. A granted location request also
 * stores a position in PreferenceStore.
 */
package com.welverex.sns.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.view.ConfirmDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import io.reactivex.functions.Consumer;

public class PermissionHelper {

    /**
     * Created in the constructor from the activity, so each helper instance is tied to that one
     * activity.
     */
    private RxPermissions rxPermissions;
    private FragmentActivity activity;
    /**
     * Built on first use by showPermissionSettingDialog and reused for every later call.
     */
    private ConfirmDialog dialog;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
        rxPermissions = new RxPermissions(activity);
    }

    public void requestCameraPermission(final PermissionCallback callback) {
        rxPermissions.c(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {

                // Every branch checks the callback for null, so a null callback is allowed; the
                // third branch never calls the callback, so callers get neither onGranted nor
                // onDenied when the settings dialog is shown.
                if (permission.granted) {
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    if (callback != null) {
                        callback.onDenied();
                    }
                } else {
                    // transformText turns the permission constants into readable names for the
                    // dialog text.
                    List<String> deniedList = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.CAMERA);
                    showPermissionSettingDialog(activity, deniedList);
                }
            }
        });
    }


    public void requestStoragePermission(final PermissionCallback callback) {
        // Both storage permissions go in one call; the consumer runs for each Permission value
        // emitted, and the dialog branch names both permissions whichever one was refused.
        rxPermissions.d(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {

                        if (permission.granted) {
                            if (callback != null) {
                                callback.onGranted();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) {
                                callback.onDenied();
                            }
                        } else {
                            List<String> deniedList = com.yanzhenjie.permission.Permission.transformText(activity,
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            showPermissionSettingDialog(activity, deniedList);
                        }
                    }
                });
    }


    public void requestLocationPermission(final PermissionCallback callback) {
        rxPermissions.d(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {

                        if (permission.granted) {
                            if (callback != null) {
                                callback.onGranted();
                            }
                            // locate runs after the callback, and only on this granted branch.
                            locate();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) {
                                callback.onDenied();
                            }
                        } else {
                            List<String> deniedList = com.yanzhenjie.permission.Permission.transformText(activity,
                                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                            showPermissionSettingDialog(activity, deniedList);
                        }
                    }
                });
    }


    /**
     * Builds a config from three chained flags, registers a listener whose location override saves
     * latitude and longitude as floats in PreferenceStore, then starts it only if fine or coarse
     * location is granted.
     */
    private void locate() {
        fr.quentinklein.a.d_2 config = new fr.quentinklein.a.d_2()
                .a(true)
                .b(true)
                .c(true);

        fr.quentinklein.a.a_2 locationListener = new fr.quentinklein.a.a_2(activity, config) {

            @Override
            public void a(Location location) {
                // Doubles are narrowed to float for storage, keeping about seven significant
                // digits, e.g. 31.2304167 becomes roughly 31.230417.
                float latitude = (float) location.getLatitude();
                float longitude = (float) location.getLongitude();

                PreferenceStore.getInstance().putFloat("latitude", latitude);
                PreferenceStore.getInstance().putFloat("longitude", longitude);

                c();
            }

            @Override
            public void a() {

            }
        };

        // Both checks must fail for the early return; holding either fine or coarse location is
        // enough to go on.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationListener.b();
    }


    public void requestAudioPermission(final PermissionCallback callback) {
        // Single-permission request for audio, with the same three-way routing as the camera
        // request.
        rxPermissions.c(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {

                if (permission.granted) {
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    if (callback != null) {
                        callback.onDenied();
                    }
                } else {
                    List<String> deniedList = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.RECORD_AUDIO);
                    showPermissionSettingDialog(activity, deniedList);
                }
            }
        });
    }


    public void requestCameraAndAudioPermission(final PermissionCallback callback) {
        // Camera and microphone are asked for together, and the dialog branch names both.
        rxPermissions.d(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {

                        if (permission.granted) {
                            if (callback != null) {
                                callback.onGranted();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) {
                                callback.onDenied();
                            }
                        } else {
                            List<String> deniedList = com.yanzhenjie.permission.Permission.transformText(activity,
                                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                            showPermissionSettingDialog(activity, deniedList);
                        }
                    }
                });
    }


    /**
     * Joins the denied names one per line and formats them into the setting_permission_tips
     * string. The dialog is created once, with the first context passed and its OK text set then;
     * later calls only replace the message and OK listener, so the latest denial's text and action
     * are what show.
     */
    public void showPermissionSettingDialog(Context context, List<String> deniedPermission) {
        String permissionNames = TextUtils.join("\n", deniedPermission);
        String message = context.getString(R.string.setting_permission_tips, permissionNames);
        if (dialog == null) {
            dialog = new ConfirmDialog(context, message, true);
            dialog.setOkText("设置");
        }
        dialog.setMessage(message);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings();
                // Dismissed right after the settings page is requested, so the dialog is gone when
                // the user returns.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void openAppSettings() {
        // Opens the app's permission settings page through AndPermission; the comeback action is
        // empty, so nothing is re-requested on return and callers have to ask again themselves.
        com.yanzhenjie.permission.AndPermission.with(activity).runtime().setting().onComeback(new com.yanzhenjie.permission.Setting.Action() {
            @Override
            public void onAction() {

            }
        }).start();
    }

    public void openMainActivity(Context context, Bundle extras) {
        // extras only gates the launch; its contents are not put on the intent. NEW_TASK with
        // CLEAR_TASK replaces the existing task so MainActivity starts as its only activity, and
        // NEW_TASK also lets a non-activity context start it.
        if (extras != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Receives the outcome of a request; neither method is called when the permanent-denial dialog
     * is shown instead.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
