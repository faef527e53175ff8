/*
 * Single shared instance that creates and shows a new GetPhotoDialog or MsgInputDialog on each
 * call, passing its arguments straight through; it keeps no reference to them, so they cannot be
 * dismissed through it later.
 */
package com.norlatro.layout.manager;

import android.content.Context;

import com.norlatro.layout.dialog.afterlogin.GetPhotoDialog;
import com.norlatro.layout.dialog.afterlogin.MsgInputDialog;

public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void showGetPhotoDialog(Context context, GetPhotoDialog.SelectPhoto selectPhoto) {
        new GetPhotoDialog(context, selectPhoto).show();
    }

    /**
     * @param inputType 1 text, 2 email
     */
    public void showMsgInputDialog(Context context, String text, String hint, int maxLength, int inputType, MsgInputDialog.MsgCallBack msgCallBack) {
        new MsgInputDialog(context, text, hint, maxLength, inputType, msgCallBack).show();
    }
}
