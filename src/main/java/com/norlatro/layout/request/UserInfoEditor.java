/*
 * ProfileRequest subclass that keeps the edit info, POSTs it as a form to /user/edit, and reports
 * success with a null result, ignoring any data in the answer.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Saves the signed-in user's profile: (1, null) or (2, message).
 */
public class UserInfoEditor extends ProfileRequest {
    private UserMsgEditInfo mEditInfo;

    public UserInfoEditor(Context context) {
        super(context);
    }

    public void editUserInfo(UserMsgEditInfo editInfo, ActionCallBack callBack) {
        mEditInfo = editInfo;
        send(FORM, callBack);
    }

    @Override
    String path() {
        return "/user/edit";
    }

    @Override
    byte[] body() throws Exception {
        // Each value is URL-encoded, so one containing & or = stays inside its own field; for
        // example nickname a&b is sent as nickname=a%26b.
        return ("user_name=" + userName()
                + "&nickname=" + encode(mEditInfo.getNickname())
                + "&birthday=" + encode(mEditInfo.getBirthday())
                + "&email=" + encode(mEditInfo.getEmail())
                + "&address=" + encode(mEditInfo.getAddress())
                + "&image=" + encode(mEditInfo.getImage())).getBytes("UTF-8");
    }

    @Override
    Object parse(Object data) {
        return null;
    }
}
