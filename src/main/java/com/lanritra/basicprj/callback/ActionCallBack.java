package com.lanritra.basicprj.callback;

/**
 * The game's listener for the result of one action.
 */
public interface ActionCallBack {
    void onActionResult(int code, String msg);
}
