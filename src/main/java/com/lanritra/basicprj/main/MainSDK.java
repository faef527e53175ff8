/*
 * Static slot for one CsdkViewInfImpl: bindCsdkManager stores it and a later bind replaces it,
 * while getCsdkManager returns null until the first bind.
 */
package com.lanritra.basicprj.main;

import android.app.Application;
import android.content.Context;

import com.lanritra.basicprj.inf.CsdkViewInfImpl;

/**
 * Holds the channel adapter that the Application binds, and hands the app's lifecycle on to it.
 */
public class MainSDK {
    private static CsdkViewInfImpl mCsdkManager;

    public static void bindCsdkManager(CsdkViewInfImpl csdkManager) {
        mCsdkManager = csdkManager;
    }

    public static CsdkViewInfImpl getCsdkManager() {
        return mCsdkManager;
    }

    public static void onAppAttachBaseContext(Application application, Context base) {
        // Skips silently when nothing is bound, so the adapter must be bound before the
        // Application's attachBaseContext for this hook to reach it.
        if (mCsdkManager != null) {
            mCsdkManager.csdkOnAppAttachBaseContext(application, base);
        }
    }

    public static void onAppOnCreate(Application application) {
        if (mCsdkManager != null) {
            mCsdkManager.csdkAppOnCreate(application);
        }
    }
}
