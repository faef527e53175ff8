// Stand-in for the OAID library (a device id service only on a host this project cannot reach):
// this device has no vendor OAID service.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    public static boolean supportedOAID(Context context) {
        return false;
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID service on this device"));
    }
}
