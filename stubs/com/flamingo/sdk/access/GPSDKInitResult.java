// Stand-in for the Flamingo GP SDK (a sign-in and billing service not served by any registry).
package com.flamingo.sdk.access;

public class GPSDKInitResult {
    /** 0 success, 1 network error, 2 config error. */
    public int mInitErrCode;
}
