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
        send("/user/other_info", FORM, callBack);
    }

    @Override
    byte[] body() throws Exception {
        return ("user_name=" + userName()).getBytes("UTF-8");
    }

    @Override
    Object parse(Object data) {
        JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        UserOtherInfo info = new UserOtherInfo();
        info.setOther_nickname(json.isNull("other_nickname") ? null : json.optString("other_nickname"));
        info.setOther_email(json.isNull("other_email") ? null : json.optString("other_email"));
        info.setOther_address(json.isNull("other_address") ? null : json.optString("other_address"));
        info.setOther_image(json.isNull("other_image") ? null : json.optString("other_image"));
        return info;
    }
}
