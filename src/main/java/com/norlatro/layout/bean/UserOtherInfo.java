/*
 * Mutable holder that UserOtherInfoLoader fills from the server's data object, one field per JSON
 * key of the same name. A key that is absent or JSON null leaves its field null. Any other value
 * is stored as its string form, so a number 5 arrives as "5".
 */
package com.norlatro.layout.bean;

/**
 * The profile fields the server keeps for a user; null where none is stored.
 */
public class UserOtherInfo {
    private String other_nickname;
    private String other_email;
    private String other_address;
    private String other_image;

    public String getOther_nickname() {
        return other_nickname;
    }

    public void setOther_nickname(String other_nickname) {
        this.other_nickname = other_nickname;
    }

    public String getOther_email() {
        return other_email;
    }

    public void setOther_email(String other_email) {
        this.other_email = other_email;
    }

    public String getOther_address() {
        return other_address;
    }

    public void setOther_address(String other_address) {
        this.other_address = other_address;
    }

    public String getOther_image() {
        return other_image;
    }

    public void setOther_image(String other_image) {
        this.other_image = other_image;
    }
}
