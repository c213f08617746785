/*
 * Sends error messages to the Android log under the one tag "ExpenseRecord".
 */
package com.lorverio.expenserecord;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ExpenseRecord";

    public static void LOGE(String message) {
        Log.e(TAG, message);
    }
}
