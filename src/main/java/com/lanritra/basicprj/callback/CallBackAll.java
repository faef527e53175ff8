package com.lanritra.basicprj.callback;

import com.lanritra.basicprj.bean.CsdkLoginBean;

/**
 * The game's listener for init, login, logout, pay and exit results.
 */
public interface CallBackAll {
    void authSuccess();

    void authFail(int code, String msg);

    void loginSuccess(CsdkLoginBean loginBean);

    void logoutSuccess();

    void logoutFaild(int code, String msg);

    void paySuccess(String msg);

    void payCancel();

    void payFail(int code, String msg);

    void exit();

    void exitCancel();

    void exitFail(int code, String msg);
}
