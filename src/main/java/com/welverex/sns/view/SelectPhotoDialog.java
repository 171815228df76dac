/*
 * Bottom sheet that lets the user pick a photo from the gallery or take one with the camera, both
 * cropped to the size given by setSize. Each choice first asks PermissionHelper for the storage
 * permission. Only on grant does the dialog close and hand the activity to PhotoPicker, whose
 * result reaches the Listener as a string. setSize and setListener must be called before a button
 * is tapped for the crop size and result to take effect.
 */
package com.welverex.sns.view;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.picker.ActivityResultDispatcher;
import com.welverex.sns.picker.PhotoPicker;
import com.welverex.sns.utils.PermissionHelper;

public class SelectPhotoDialog extends Dialog {

    private FragmentActivity activity;
    private PermissionHelper permissionHelper;
    private Listener listener;

    /**
     * Both stay 0 unless setSize is called before a choice is made, and they are passed unchanged
     * to PhotoPicker.
     */
    private float cropWidth;
    private float cropHeight;

    public SelectPhotoDialog(FragmentActivity context) {
        super(context, R.style.custom_dialog);

        activity = context;
        permissionHelper = new PermissionHelper(context);
        // Set in the constructor, before onCreate, so tapping outside never closes the sheet; only
        // cancel or a granted choice does.
        setCanceledOnTouchOutside(false);
    }

    public void setSize(float w, float h) {
        cropWidth = w;
        cropHeight = h;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover_background_popup_view);
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.2f;  //背景灰度
        window.setAttributes(params);
    }

    @OnClick(R.id.tv_cancel)
    @Override
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.tv_photo_album)
    public void selectPhoto() {
        // The gallery opens only from onGranted; a denied request leaves the dialog showing.
        permissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Dismissed first, so the dialog is gone before the picker screen appears.
                dismiss();

                openGallery();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void openGallery() {
        // Uses the stored activity, since the dialog has just been dismissed; onResult passes the
        // result's string form to listener only if one is set by then.
        PhotoPicker.getInstance().cropImage(activity, new PhotoPicker.Callback2() {
            @Override
            public void onResult(Object o) {
                if (listener != null) {
                    listener.onPhotoSelected(o.toString());
                }
            }

            @Override
            public void onMediaResult(cn.finalteam.rxgalleryfinal.e.a.d_2 imageCropBean) {

            }

        }, cropWidth, cropHeight);
    }

    @OnClick(R.id.tv_take_photo)
    public void takePhoto() {
        // Same storage check as selectPhoto, here guarding the camera path.
        permissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                dismiss();

                openCamera();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void openCamera() {
        // getActivity returns the FragmentActivity given to the constructor; onPictureResult
        // passes the Uri's string form to listener when one is set.
        PhotoPicker.getInstance().cropPicture(activity, new ActivityResultDispatcher.Callback2() {
            @NonNull
            @Override
            public Activity getActivity() {
                return SelectPhotoDialog.this.activity;
            }

            @Override
            public void onPictureResult(@Nullable Uri data) {
                if (listener != null && data != null) {
                    listener.onPhotoSelected(data.toString());
                }
            }

            @Override
            public void onError(@NonNull String message) {

            }

            @Override
            public void onCancel() {

            }

        }, cropWidth, cropHeight);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onPhotoSelected(String file);
    }

}
