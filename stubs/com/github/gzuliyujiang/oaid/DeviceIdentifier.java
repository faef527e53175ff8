// Stand-in for the OAID library (a device id service only on a host this project cannot reach):
// this device has no vendor OAID service.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

public class DeviceIdentifier {
    public static void register(Application application) {
    }

    public static String getOAID(Context context) {
        return "";
    }
}
