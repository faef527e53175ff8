/*
 * Wraps the date picker, which answers through selectTime, and the region list, which answers
 * through selectAddress. The dialog shown last is kept so that destroy can dismiss it. initPicker
 * loads the regions that showAddressPicker lists. setSelectCallback must be called before a pick,
 * because the listeners call it without a null check.
 */
package com.norlatro.layout.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.DatePicker;

import com.raldanor.resloader.ReflectResource;

/**
 * The birthday and address pickers of the profile screen.
 */
public class DataTimeSelectUtil {
    private final Context mContext;
    private SelectCallback mSelectCallback;
    private String[] mRegions;
    private Dialog mDialog;

    public DataTimeSelectUtil(Context context) {
        mContext = context;
    }

    /** Reads the region list from the string-array mixsdk_address_list. */
    public void initPicker() {
        Resources resources = ReflectResource.getInstance(mContext).getResouces();
        // Looks the array up by name in the proxy context's package; getIdentifier returns 0 when
        // no such array exists, and getStringArray then throws.
        mRegions = resources.getStringArray(resources.getIdentifier("mixsdk_address_list", "array", ReflectResource.proxyContext.getPackageName()));
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        mSelectCallback = selectCallback;
    }

    /**
     * @param date "yyyy-M-d", the day the picker opens on; the pick is answered in the same form
     */
    public void showTimePicker(String date) {
        // Expects three dash-separated integers: fewer parts throw ArrayIndexOutOfBoundsException,
        // and non-numbers throw NumberFormatException.
        String[] parts = date.split("-");
        mDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker counts months from 0, so a picked month of 4 is reported as 5,
                // undoing the - 1 applied when the picker opens.
                mSelectCallback.selectTime(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        mDialog.show();
    }

    public void showAddressPicker() {
        mDialog = new AlertDialog.Builder(mContext)
                .setItems(mRegions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectCallback.selectAddress(mRegions[which]);
                    }
                })
                .show();
    }

    /**
     * Only the most recent dialog is dismissed, since each show replaces mDialog.
     */
    public void destroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public interface SelectCallback {
        void selectTime(String time);

        void selectAddress(String address);
    }
}
