/*
 * Static pass-throughs for device identifiers: getOAID hands the context and getter to the OAID
 * library, which answers through the getter, and systemGetString reads one Settings.Secure value.
 */
package com;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

/**
 * The device id calls that DeviceUtil makes, in one place.
 */
public class Stack {
    public static void getOAID(Context context, IGetter getter) {
        DeviceID.getOAID(context, getter);
    }

    public static String systemGetString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }
}
