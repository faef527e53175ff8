// Stand-in for the Flamingo GP SDK (a sign-in and billing service not served by any registry).
package com.flamingo.sdk.access;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Answers from what it is given: no account server, no payment. It never takes money.
 */
class GPApi implements IGPApi {
    /** Set only by tests in this package; no setting or start makes the stand-in pay. */
    static boolean sPaid = false;
    /** What the adapter last sent, for tests in this package to read. */
    static GPSDKPlayerInfo sLastPlayerInfo;
    static GPSDKGamePayment sLastPayment;
    private Context mContext;
    private String mUin;
    private String mToken;
    private IGPSDKInnerEventObserver mInnerEventObserver;

    @Override
    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
        mContext = context;
        GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 2 : 0;
        obsv.onInitFinish(result);
    }

    @Override
    public void login(Context context, IGPUserObsv obsv) {
        mUin = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
        mToken = UUID.randomUUID().toString().replace("-", "");
        obsv.onFinish(new GPUserResult());
    }

    @Override
    public void logout() {
        mUin = null;
        mToken = null;
    }

    @Override
    public String getLoginToken() {
        return mToken;
    }

    @Override
    public String getLoginUin() {
        return mUin;
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        mInnerEventObserver = observer;
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        sLastPlayerInfo = info;
        GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        boolean complete = !TextUtils.isEmpty(info.mPlayerId) && !TextUtils.isEmpty(info.mServerId);
        result.mResultCode = complete && info.mType >= 100 && info.mType <= 103 ? 0 : 1;
        obsv.onUploadFinish(result);
    }

    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        sLastPayment = payment;
        GPPayResult result = new GPPayResult();
        result.mErrCode = sPaid ? 0 : 1000;
        obsv.onPayFinish(result);
    }

    @Override
    public void exit(final IGPExitObsv obsv) {
        final GPExitResult result = new GPExitResult();
        new AlertDialog.Builder(mContext)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.mResultCode = 1;
                        obsv.onExitFinish(result);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.mResultCode = 7;
                        obsv.onExitFinish(result);
                    }
                })
                .show();
    }
}
