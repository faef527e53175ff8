// Stand-in for the Flamingo GP SDK (a sign-in and billing service not served by any registry).
package com.flamingo.sdk.access;

public class GPPayResult {
    /** 0 paid, 4 cancelled, 1000 not paid. */
    public int mErrCode;
}
