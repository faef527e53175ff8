/*
 * ProfileRequest subclass that stores the bitmap, sends it as JPEG bytes to the signed-in user's
 * head-picture path, and passes the answer's data to the callback as a string.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.norlatro.layout.callback.function.ActionCallBack;

import java.io.ByteArrayOutputStream;

/**
 * Uploads a new head picture as JPEG: (1, the image's URL) or (2, message).
 */
public class HeadImageUploader extends ProfileRequest {
    private Bitmap mBitmap;

    public HeadImageUploader(Context context) {
        super(context);
    }

    public void uploadHeadImage(Bitmap bitmap, ActionCallBack callBack) {
        mBitmap = bitmap;
        send("image/jpeg", callBack);
    }

    @Override
    String path() throws Exception {
        return "/user/head?user_name=" + userName();
    }

    @Override
    byte[] body() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 of 100; this runs on the request thread, not the caller's.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Override
    Object parse(Object data) {
        // A missing data field becomes the string "null".
        return String.valueOf(data);
    }
}
