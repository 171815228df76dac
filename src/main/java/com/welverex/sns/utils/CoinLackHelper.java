/*
 * Only holds a listener for the charge or cancel choice.
 */
package com.welverex.sns.utils;

/**
 * 金币不足时的选择：去充值或取消
 */
public class CoinLackHelper {

    public interface Listener {
        void onCharge();

        void onCancel();
    }
}
