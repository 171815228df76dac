/*
 * Uses reflection to clear View references that the system InputMethodManager holds in three
 * private fields, when those views belong to the given context, so that context's view tree is no
 * longer reachable through the manager. If a field does not exist, getDeclaredField throws; the
 * catch-all swallows it and ends the loop, so later fields are not visited.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 将 InputMethodManager 中持有 View 的字段
 * mCurRootView、mServedView、mNextServedView 置空，避免内存泄漏
 */
public class InputMethodLeakFixer {

    public static void clearInputMethodLeak(Context context) {

        // A null context, or one with no input method service, returns without doing anything.
        if (context == null) {
            return;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null) {
                return;
            }

            String[] viewArrayFieldKeys = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
            String viewArrayField;
            Field filed;
            Object obj_get;
            for (int i = 0; i < viewArrayFieldKeys.length; i++) {
                viewArrayField = viewArrayFieldKeys[i];
                filed = inputMethodManager.getClass().getDeclaredField(viewArrayField);
                if (!filed.isAccessible()) {
                    filed.setAccessible(true);
                }

                //获取 InputMethodManager 中指定属性的值
                obj_get = filed.get(inputMethodManager);
                // A field is cleared only when its view was created with this exact context
                // instance; views belonging to another activity are left alone.
                if (obj_get != null && obj_get instanceof View) {

                    View v_get = (View) obj_get;
                    if (v_get.getContext() == context) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        filed.set(inputMethodManager, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，跳过该字段
                        continue;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
