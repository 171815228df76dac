/*
 * Base activity that checks for wake-up data whenever it starts and passes any result to the
 * subclass's onWakeUp. onCreate builds the listener and captures the launch intent, onNewIntent
 * swaps in a newer intent, and onStart hands the current pair to OpenInstall.getWakeUpYYB.
 */
package com.fm.openinstall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.callback.WakeUpListener;
import com.fm.openinstall.model.AppData;

/**
 * use for automatic wakeup tasks.
 */
public abstract class OpenInstallActivity extends Activity {
    Intent intent;
    WakeUpListener listener;

    /**
     * override the method for wakeUp
     *
     * @param appData AppData
     */
    protected abstract void onWakeUp(AppData appData);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = new ActivityWakeUpListener(this);
        intent = getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        intent = null;
        listener = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back to the foreground repeats the
        // check with whichever intent was stored last.
        OpenInstall.getWakeUpYYB(intent, listener);
    }


    @Override
    protected void onStop() {
        super.onStop();
	    getIntent().removeExtra("openinstall_intent");
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Tags each intent launched through this overload with the openinstall_intent flag; onStop
        // removes that extra from this activity's own intent.
        intent.putExtra("openinstall_intent", true);
        super.startActivityForResult(intent, requestCode, options);
    }
}
