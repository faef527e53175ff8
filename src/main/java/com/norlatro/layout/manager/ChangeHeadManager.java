package com.norlatro.layout.manager;

import com.norlatro.layout.callback.ChangeHeadCallBack;

/**
 * Holds the screen that waits for head picture results, for the activity to hand them on.
 */
public class ChangeHeadManager {
    private static final ChangeHeadManager INSTANCE = new ChangeHeadManager();
    private ChangeHeadCallBack mChangeHeadCallBack;

    public static ChangeHeadManager getInstance() {
        return INSTANCE;
    }

    public ChangeHeadCallBack getChangeHeadCallBack() {
        return mChangeHeadCallBack;
    }

    public void setChangeHeadCallBack(ChangeHeadCallBack changeHeadCallBack) {
        mChangeHeadCallBack = changeHeadCallBack;
    }
}
