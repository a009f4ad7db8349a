package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a string resource or a text. The three-argument form passes its duration on to
 * Toast, which treats any value other than LENGTH_LONG as short.
 */
public class ToastUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
