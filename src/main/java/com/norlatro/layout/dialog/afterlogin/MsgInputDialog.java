/*
 * Builds a fresh EditText and AlertDialog on each show call from the values fixed in the
 * constructor. The text goes to MsgCallBack only when the confirm button is pressed, while
 * cancelling or dismissing returns nothing. The text is handed back as typed, with no trimming or
 * checks.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * One line of input, prefilled with the current text.
 */
public class MsgInputDialog {
    private final Context mContext;
    private final String mText;
    private final String mHint;
    private final int mMaxLength;
    private final int mInputType;
    private final MsgCallBack mMsgCallBack;

    /**
     * @param inputType 1 text, 2 email
     */
    public MsgInputDialog(Context context, String text, String hint, int maxLength, int inputType, MsgCallBack msgCallBack) {
        mContext = context;
        mText = text;
        mHint = hint;
        mMaxLength = maxLength;
        mInputType = inputType;
        mMsgCallBack = msgCallBack;
    }

    public void show() {
        final EditText editText = new EditText(mContext);
        // Limits input to mMaxLength characters; the filter also applies to the setText below, so
        // a longer prefill is cut, for example 25 characters with a limit of 20 show only the
        // first 20.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        // Any value other than 2 gives plain text.
        editText.setInputType(mInputType == 2
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                : InputType.TYPE_CLASS_TEXT);
        editText.setHint(mHint);
        editText.setText(mText);
        new AlertDialog.Builder(mContext)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mMsgCallBack.msgResult(editText.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface MsgCallBack {
        void msgResult(String msg);
    }
}
