/*
 * Mutable holder of the signed-in user's name, nickname, birthday and picture, kept in memory by
 * UserInfoManager. ProfileRequest reads userName from it to identify the user in each profile
 * request, so it must be saved before any request runs.
 */
package com.norlatro.layout.bean;

/**
 * The signed-in user.
 */
public class UserInfo {
    private String userName;
    private String nikeName;
    private String birthday;
    private String avatarPicture;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatarPicture() {
        return avatarPicture;
    }

    public void setAvatarPicture(String avatarPicture) {
        this.avatarPicture = avatarPicture;
    }
}
