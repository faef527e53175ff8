// Stand-in for the Flamingo GP SDK (a sign-in and billing service not served by any registry).
package com.flamingo.sdk.access;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GPApiFactory {
    /** Hands a new api to the callback on the main thread, as the service does once it is ready. */
    public static void getGPApiForMarshmellow(Activity activity, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallBack(new GPApi());
            }
        });
    }
}
