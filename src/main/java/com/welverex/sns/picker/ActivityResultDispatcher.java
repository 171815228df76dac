/*
 * Runs a two-step capture flow. start() launches the camera into a cache file; the camera result
 * triggers a crop intent that writes to a second cache file; the crop result goes to the callback.
 * One shared instance keeps the callback, the crop ratio and both files between steps, so
 * setCallback must come before start(), and the host must forward onActivityResult here. Every
 * ending, whether cancel, error or result, clears the callback before calling it, so later results
 * are ignored until a new callback is set.
 */
package com.welverex.sns.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照后裁剪：start() 打开相机，拍好后交给系统裁剪，裁好的图片路径交给 Callback2。
 * 宿主 Activity 要把 onActivityResult 转给本类。
 */
public class ActivityResultDispatcher {
    public static final int REQUEST_CAMERA = 200;
    public static final int REQUEST_CROP = 201;

    private static ActivityResultDispatcher instance;
    /**
     * Set by setCallback and cleared at every end of the flow; while it is null, onActivityResult
     * ignores everything.
     */
    private Callback2 callback;
    /**
     * Crop aspect ratio; the crop intent gets aspectX and aspectY only when both values are
     * positive, and otherwise the crop is free.
     */
    private float cropWidth;
    private float cropHeight;
    /**
     * Camera output written by start() and read again by crop() as the crop input, so it has to
     * live across two activity results.
     */
    private File photoFile;
    /**
     * Crop output created in crop(); its absolute path is what the callback finally receives.
     */
    private File cropFile;

    public interface Callback2 {
        @NonNull
        Activity getActivity();

        void onPictureResult(@Nullable Uri data);

        void onError(@NonNull String message);

        void onCancel();
    }

    public static ActivityResultDispatcher getInstance() {
        if (instance == null) {
            instance = new ActivityResultDispatcher();
        }
        return instance;
    }

    public ActivityResultDispatcher setCallback(Callback2 callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 裁剪框的宽高比；为 0 时不限比例
     */
    public ActivityResultDispatcher setCropSize(float width, float height) {
        cropWidth = width;
        cropHeight = height;
        return this;
    }

    public void start() {
        Activity activity = callback.getActivity();
        // A timestamp in the name gives each capture a fresh file in the app cache directory.
        photoFile = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this FileProvider uri instead of returning a
        // thumbnail, and the grant flags let the camera app write to it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        launch(activity, intent, REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, and also any result that arrives after the flow has ended.
        if (callback == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP)) return;
        // Local copy so the callback can still be called after the field is cleared.
        Callback2 cb = callback;
        // A non-OK result from either step counts as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            callback = null;
            cb.onCancel();
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera step succeeded; the callback stays set because the crop result comes back
            // through this method.
            crop(callback.getActivity());
        } else {
            callback = null;
            // Passes a uri parsed from the plain file path, not the FileProvider uri used for the
            // intents.
            cb.onPictureResult(Uri.parse(cropFile.getAbsolutePath()));
        }
    }

    private void crop(Activity activity) {
        cropFile = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriOf(activity, photoFile), "image/*");
        intent.putExtra("crop", "true");
        // The ratio is scaled by 100 and rounded so fractional sizes survive as ints; for example,
        // 3.5 by 2 becomes aspectX 350 and aspectY 200.
        if (cropWidth > 0 && cropHeight > 0) {
            intent.putExtra("aspectX", Math.round(cropWidth * 100));
            intent.putExtra("aspectY", Math.round(cropHeight * 100));
        }
        intent.putExtra("scale", true);
        // The cropped image goes to the output uri instead of being returned inside the result
        // intent.
        intent.putExtra("return-data", false);
        Uri outputUri = uriOf(activity, cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Clip data carries the output uri so the grant flags below also apply to it, letting the
        // crop app write the file.
        intent.setClipData(ClipData.newRawUri("", outputUri));
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        launch(activity, intent, REQUEST_CROP);
    }

    private void launch(Activity activity, Intent intent, int requestCode) {
        // When no installed app handles the intent, the flow ends here: the callback is cleared
        // and gets onError.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Callback2 cb = callback;
            callback = null;
            cb.onError("no activity for " + intent.getAction());
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private static Uri uriOf(Activity activity, File file) {
        // The authority is the package name plus .fileprovider, which must match the provider
        // declared for the app.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }
}
