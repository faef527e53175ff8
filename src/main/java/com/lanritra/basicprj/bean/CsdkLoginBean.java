/*
 * Mutable holder for a login's token, openId and userId, which CallBackAll.loginSuccess passes to
 * the game; each field starts null and its setter stores any value unchecked.
 */
package com.lanritra.basicprj.bean;

/**
 * The signed-in account handed to the game.
 */
public class CsdkLoginBean {
    private String token;
    private String openId;
    private String userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
