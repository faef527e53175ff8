/*
 * Static slot for one UserInfo: saveUserInfo replaces it, and getUserInfo returns null until the
 * first save.
 */
package com.norlatro.layout.data;

import com.norlatro.layout.bean.UserInfo;

/**
 * The signed-in user, kept in memory.
 */
public class UserInfoManager {
    private static UserInfo sUserInfo;

    public static UserInfo getUserInfo() {
        return sUserInfo;
    }

    public static void saveUserInfo(UserInfo userInfo) {
        sUserInfo = userInfo;
    }
}
