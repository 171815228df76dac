/*
 * Wraps a Toast in a custom centered layout and throttles it. A static timestamp, shared by every
 * instance, lets a toast show only when at least 2000 ms have passed since the previous throttle
 * check.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welverex.sns.R;

//自定义toast
public class CustomToast {
	private static long lastShowTime;
	private Toast toast;

	private CustomToast(Context context, CharSequence text, int duration) {
		View view = LayoutInflater.from(context).inflate(R.layout.eplay_toast, null);
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		textView.setText(text);
		toast = new Toast(context);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);
	}

	public static CustomToast makeText(Context context, CharSequence text, int duration) {
		return new CustomToast(context, text, duration);

	}

	public void show() {
		if (isIntervalElapsed() && toast != null) {
			toast.show();
		}
	}

	/**
	 * 防止连续点击出现多次toast，间隔2000毫秒
	 * 
	 */
	public static boolean isIntervalElapsed() {
		boolean flag;
		long current = System.currentTimeMillis();
		// 间隔时间
		int interval = 2000;
		// The timestamp is overwritten on every call, rejected or not. Calls at t, t+1500 and
		// t+3000 return true, false, false, because the last call is only 1500 ms after the one
		// before it.
		if ((current - lastShowTime) >= interval) {
			flag = true;
		} else {
			flag = false;
		}
		lastShowTime = current;
		return flag;
	}

}
