/*
 * ProfileRequest subclass that POSTs only the user name to /user/other_info and turns the answer's
 * data object into a UserOtherInfo.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.bean.UserOtherInfo;
import com.norlatro.layout.callback.function.ActionCallBack;

import org.json.JSONObject;

/**
 * Loads the signed-in user's profile: (1, UserOtherInfo) or (2, message).
 */
public class UserOtherInfoLoader extends ProfileRequest {
    public UserOtherInfoLoader(Context context) {
        super(context);
    }

    public void loadUserOtherInfo(ActionCallBack callBack) {
        send(FORM, callBack);
    }

    @Override
    String path() {
        return "/user/other_info";
    }

    @Override
    byte[] body() throws Exception {
        return ("user_name=" + userName()).getBytes("UTF-8");
    }

    @Override
    Object parse(Object data) {
        // Data that is missing or not a JSON object is read as an empty object, so a successful
        // answer still yields a UserOtherInfo, with all four fields null.
        JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        UserOtherInfo info = new UserOtherInfo();
        info.setOther_nickname(optString(json, "other_nickname"));
        info.setOther_email(optString(json, "other_email"));
        info.setOther_address(optString(json, "other_address"));
        info.setOther_image(optString(json, "other_image"));
        return info;
    }

    /** null where the server keeps none, so the screen can fall back. */
    private static String optString(JSONObject json, String key) {
        // optString alone would give an empty string for an absent key; isNull catches that case
        // and JSON null first.
        return json.isNull(key) ? null : json.optString(key);
    }
}
