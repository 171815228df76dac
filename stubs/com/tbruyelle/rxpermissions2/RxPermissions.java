// Stand-in for RxPermissions2: asks for permissions through a headless support fragment of the activity and emits
// one Permission for the request (granted when all are granted; rationale when any may be asked again).
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> c(String permission) {
        return d(permission);
    }

    public Observable<Permission> d(final String... permissions) {
        return Observable.create(emitter -> {
            boolean all = true;
            for (String p : permissions) all &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            if (all) {
                emitter.onNext(new Permission(true, false));
                emitter.onComplete();
            } else {
                requester().ask(permissions, emitter);
            }
        });
    }

    private Requester requester() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Requester f = (Requester) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new Requester();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }

    public static class Requester extends Fragment {
        private final SparseArray<ObservableEmitter<Permission>> pending = new SparseArray<>();
        private int next;

        void ask(String[] permissions, ObservableEmitter<Permission> emitter) {
            int code = ++next & 0xFF;
            pending.put(code, emitter);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            ObservableEmitter<Permission> emitter = pending.get(requestCode);
            if (emitter == null) return;
            pending.remove(requestCode);
            boolean granted = results.length > 0, rationale = false;
            for (int i = 0; i < results.length; i++) {
                granted &= results[i] == PackageManager.PERMISSION_GRANTED;
                rationale |= results[i] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[i]);
            }
            // The emitted Permission has no permission name, unlike the library's, and sums up all
            // asked permissions in one result.
            emitter.onNext(new Permission(granted, rationale));
            emitter.onComplete();
        }
    }
}
