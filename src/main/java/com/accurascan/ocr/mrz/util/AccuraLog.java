/*
 * Sends a tagged message to Android's error-level log.
 */
package com.accurascan.ocr.mrz.util;

import android.util.Log;

public class AccuraLog {
    public static void loge(String tag, String message) {
        Log.e(tag, message);
    }
}
