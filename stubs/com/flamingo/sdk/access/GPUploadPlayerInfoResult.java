// Stand-in for the Flamingo GP SDK (a sign-in and billing service not served by any registry).
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {
    /** 0 success, anything else refused. */
    public int mResultCode;
}
