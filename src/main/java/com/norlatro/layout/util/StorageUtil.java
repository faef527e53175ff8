package com.norlatro.layout.util;

import android.content.Context;

import java.io.File;

public class StorageUtil {
    /** The folder of picked and cropped images; the FileProvider paths (xml/mixsdk_file_paths) cover it. */
    public static File getImageDir(Context context) {
        File dir = new File(context.getFilesDir(), "mixsdk_images");
        dir.mkdirs();
        return dir;
    }
}
