package com.norlatro.layout.callback.function;

public interface ActionCallBack {
    /**
     * @param code 1 success, 2 failure
     * @param obj  the result on success, the message on failure
     */
    void onActionResult(int code, Object obj);
}
