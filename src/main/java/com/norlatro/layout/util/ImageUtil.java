/*
 * Builds and starts intents for the camera, the gallery picker and the crop activity, each with
 * startActivityForResult, so the calling activity gets the outcome under the given request code.
 * Our files go to those apps as content Uris from FileProvider under the authority package name
 * plus ".fileprovider", so every input or output file must lie in a path that provider covers.
 * cropImage derives the crop's output file from its source and returns that path, and decodeBitmap
 * can later read such a file back at a reduced size.
 */
package com.norlatro.layout.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts the device's camera, gallery and crop apps; our files reach them through the FileProvider.
 */
public class ImageUtil {
    /**
     * Both grants are needed: the camera and the crop write into our output file, and the crop
     * also reads its source.
     */
    private static final int GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    private static Uri toUri(Context context, File file) {
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the
        // configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void openCamera(Activity activity, int requestCode, File out) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(activity, out));
        intent.addFlags(GRANT_FLAGS);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked image comes back as the result's data Uri. */
    public static void openAlbum(Activity activity, int requestCode, File file) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images in the external media store; no output Uri is passed, so no
        // grant is needed.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void cropImageFromUri(Activity activity, Uri in, String outPath, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
        crop(activity, in, new File(outPath), aspectX, aspectY, outputX, outputY, true, requestCode);
    }

    /**
     * @return the path that the crop writes to, beside the source image
     */
    public static String cropImage(Activity activity, int requestCode, String path, int outputX, int outputY, int aspect, boolean scale) {
        File in = new File(path);
        // The output sits in the source's folder with a "crop_" prefix, e.g. "/d/a.jpg" gives
        // "/d/crop_a.jpg".
        File out = new File(in.getParentFile(), "crop_" + in.getName());
        // One aspect value feeds both axes, so the crop box is square for any nonzero aspect.
        crop(activity, toUri(activity, in), out, aspect, aspect, outputX, outputY, scale, requestCode);
        return out.getAbsolutePath();
    }

    private static void crop(Activity activity, Uri in, File out, int aspectX, int aspectY, int outputX, int outputY, boolean scale, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", scale);
        // With return-data false the crop app returns no bitmap in the result, only the file
        // written to EXTRA_OUTPUT.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(activity, out));
        intent.addFlags(GRANT_FLAGS);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Decodes the file, halving its size until it fits in maxWidth by maxHeight; null when it is no image. */
    public static Bitmap decodeBitmap(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass allocates no pixels and just fills outWidth and outHeight, which
        // stay -1 for a file that is no image, so the loop below does not run.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size until both scaled sides fit: 640x480 in 200x200 goes 1, 2, 4,
        // giving 160x120.
        while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
