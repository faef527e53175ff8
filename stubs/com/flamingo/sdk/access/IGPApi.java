// Stand-in for the Flamingo GP SDK (a sign-in and billing service not served by any registry).
package com.flamingo.sdk.access;

import android.content.Context;

public interface IGPApi {
    void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv);

    void login(Context context, IGPUserObsv obsv);

    void logout();

    String getLoginToken();

    String getLoginUin();

    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

    void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv);

    void buy(GPSDKGamePayment payment, IGPPayObsv obsv);

    void exit(IGPExitObsv obsv);
}
