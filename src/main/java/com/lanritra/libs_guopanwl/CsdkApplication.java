/*
 * Registers a new GuoPanWL_SDK with MainSDK first, then forwards the application's attach and
 * create callbacks to MainSDK, handing it this Application.
 */
package com.lanritra.libs_guopanwl;

import android.app.Application;
import android.content.Context;

import com.lanritra.basicprj.main.MainSDK;

public class CsdkApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MainSDK.bindCsdkManager(new GuoPanWL_SDK());
        MainSDK.onAppAttachBaseContext(this,base);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        MainSDK.onAppOnCreate(this);
    }
}
