/*
 * Mutable holder of the five profile fields that UserInfoEditor URL-encodes into its form body on
 * save. A null field is sent as an empty value rather than left out, because encode turns null
 * into an empty string, and no field is checked before sending.
 */
package com.norlatro.layout.bean;

/**
 * The profile fields sent to the server on save.
 */
public class UserMsgEditInfo {
    private String nickname;
    private String birthday;
    private String email;
    private String address;
    private String image;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
