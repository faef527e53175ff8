// Stand-in for the Flamingo GP SDK (a sign-in and billing service not served by any registry).
package com.flamingo.sdk.access;

public class GPUserResult {
    /** 0 success, 1 failure. */
    public int mErrCode;
}
