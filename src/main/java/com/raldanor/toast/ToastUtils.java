package com.raldanor.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context sContext;

    /** Keeps the application context that every later toast shows on. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }
}
