// Stand-in for the Flamingo GP SDK (a sign-in and billing service not served by any registry).
package com.flamingo.sdk.access;

public class GPExitResult {
    /** 1 confirmed, 6 dialog failed, 7 cancelled. */
    public int mResultCode;
}
