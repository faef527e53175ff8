/*
 * Builds and shows a new two-item AlertDialog on each show call, then passes the choice to the
 * SelectPhoto given to the constructor. The cancel button only dismisses it, and nothing is kept
 * beyond the context and callback.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks where the new head picture comes from: the camera or the album.
 */
public class GetPhotoDialog {
    private final Context mContext;
    private final SelectPhoto mSelectPhoto;

    public GetPhotoDialog(Context context, SelectPhoto selectPhoto) {
        mContext = context;
        mSelectPhoto = selectPhoto;
    }

    public void show() {
        new AlertDialog.Builder(mContext)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first item, the camera; any other index, which here can
                        // only be 1, opens the album.
                        if (which == 0) {
                            mSelectPhoto.openCamera();
                        } else {
                            mSelectPhoto.openPhotoAlbum();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface SelectPhoto {
        void openCamera();

        void openPhotoAlbum();
    }
}
