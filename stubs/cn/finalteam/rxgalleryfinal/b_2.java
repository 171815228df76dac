// Stand-in for RxGalleryFinal's builder (obfuscated b_2): opens the system picker for images or videos (one or
// several), or the camera, and hands the chosen files to the caller's callback from the activity result; a crop
// request centre-crops the picked image to the asked aspect and also gives its path to the crop listener.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.e.c_2;
import cn.finalteam.rxgalleryfinal.g.h;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class b_2 {
    /** The photo file of the last camera capture (request code 19001, answered to the activity itself). */
    public static File a;

    private final Activity activity;
    private c_2 callback;
    private cn.finalteam.rxgalleryfinal.ui.b.b_2 cropListener;
    private boolean video, multi, crop;
    private int max = 9;
    private float cropWidth, cropHeight;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    public static void a(Activity activity, int max, c_2 callback) {
        a(activity).a(max).c(callback).a();
    }

    public static void a(Activity activity, c_2 callback) {
        a(activity).c(callback).a();
    }

    public static void a(Activity activity, c_2 callback, boolean radio) {
        (radio ? a(activity).b(callback) : a(activity).c(callback)).a();
    }

    public static void b(Activity activity, c_2 callback) {
        a(activity).e(callback).a();
    }

    public static void a(Object activity) {
        Activity act = (Activity) activity;
        a = new File(act.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", a);
        act.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 19001);
    }

    public b_2 a(int max) {
        this.max = max;
        return this;
    }

    /** A picker option of the real library that this stand-in does not model. */
    public b_2 a(int option, int value) {
        return this;
    }

    public b_2 b(c_2 callback) { return pick(callback, false, false); }

    public b_2 c(c_2 callback) { return pick(callback, false, true); }

    public b_2 d(c_2 callback) { return pick(callback, true, false); }

    public b_2 e(c_2 callback) { return pick(callback, true, true); }

    public b_2 a(c_2 callback) {
        crop = true;
        return pick(callback, false, false);
    }

    public b_2 a(c_2 callback, float width, float height) {
        cropWidth = width;
        cropHeight = height;
        return a(callback);
    }

    public void a(cn.finalteam.rxgalleryfinal.ui.b.b_2 listener) {
        cropListener = listener;
        a();
    }

    private b_2 pick(c_2 callback, boolean video, boolean multi) {
        this.callback = callback;
        this.video = video;
        this.multi = multi;
        return this;
    }

    public void a() {
        // This stub sends the user to the system ACTION_GET_CONTENT chooser; RxGalleryFinal
        // instead shows its own in-app gallery screen for picking images and videos.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(video ? "video/*" : "image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
        FragmentManager fm = activity.getFragmentManager();
        Picker picker = new Picker();
        picker.request = this;
        fm.beginTransaction().add(picker, null).commitNow();
        picker.startActivityForResult(intent, 1);
    }

    private void deliver(Intent data) throws Exception {
        List<MediaBean> media = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && media.size() < max; i++) media.add(new MediaBean(copy(clip.getItemAt(i).getUri())));
        } else if (data.getData() != null) {
            media.add(new MediaBean(copy(data.getData())));
        }
        if (media.isEmpty() || callback == null) return;
        if (multi) {
            callback.a(new cn.finalteam.rxgalleryfinal.e.a.c_2(media));
            return;
        }
        String path = crop ? crop(media.get(0).c()) : media.get(0).c();
        callback.a(new cn.finalteam.rxgalleryfinal.e.a.d_2(new ImageCropBean(path)));
        if (cropListener != null) cropListener.a(path);
    }

    private String copy(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File out = new File(activity.getCacheDir(), "pick_" + System.nanoTime() + (ext == null ? "" : "." + ext));
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream o = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        }
        return out.getPath();
    }

    private String crop(String path) throws Exception {
        Bitmap src = BitmapFactory.decodeFile(path);
        int w = src.getWidth(), h = src.getHeight();
        if (cropWidth > 0 && cropHeight > 0) {
            float aspect = cropWidth / cropHeight;
            // This stub crops silently to the centre at the asked aspect; RxGalleryFinal instead
            // opens an interactive crop screen where the user chooses the area.
            if (w > h * aspect) w = Math.round(h * aspect); else h = Math.round(w / aspect);
        }
        Bitmap part = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        File out = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream o = new FileOutputStream(out)) {
            part.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return out.getPath();
    }

    /** Headless fragment that receives the picker's activity result for one request. */
    public static class Picker extends Fragment {
        b_2 request;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request == null || resultCode != Activity.RESULT_OK || data == null) return;
            try {
                request.deliver(data);
            } catch (Exception e) {
                h.a("pick failed: " + e);
            }
        }
    }
}
