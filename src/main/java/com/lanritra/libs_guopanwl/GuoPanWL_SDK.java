/*
 * Connects the flamingo access SDK to the CsdkViewInfImpl contract that MainSDK drives. csdkInit
 * reads APP_ID and APP_KEY from the asset config, then obtains an IGPApi asynchronously,
 * initializes it and listens for SDK-side logout and account-switch events. Login, switch, logout,
 * role upload, payment and exit all go through the stored IGPApi, so csdkInit must run, and its
 * factory callback must fire, before they do anything. Until then each of those methods shows a
 * toast and returns. SDK result codes are translated into CallBackAll calls on the callback saved
 * at init, and role upload reports to its own ActionCallBack. The activity and application
 * lifecycle hooks are empty apart from a log line in csdkAppOnCreate.
 */
package com.lanritra.libs_guopanwl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.inf.CsdkViewInfImpl;
import com.lanritra.basicprj.utils.FileUtil;
import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

import org.json.JSONObject;

public class GuoPanWL_SDK extends CsdkViewInfImpl {
    private String TAG="GuoPanWL_SDK";
    /**
     * Set only in csdkInit; every use is null-checked, so results that arrive before init are
     * dropped without a callback.
     */
    private CallBackAll mCallBackAll;
    /**
     * Null until the factory callback in csdkInit assigns it; the null checks in the other methods
     * rely on this.
     */
    private IGPApi mIGPApi;
    private String APP_KEY;
    private String APP_ID;
    @Override
    public void csdkInit(final Activity activity, CallBackAll mCallBackAll) {
        // Stored before any asynchronous work starts, so the init and event observers registered
        // below can already report through it.
        this.mCallBackAll=mCallBackAll;
        // Both values come from the asset config via FileUtil and are passed unchanged to initSdk.
        APP_KEY = FileUtil.getStrConfigFassets(activity, "APP_KEY");
        APP_ID = FileUtil.getStrConfigFassets(activity, "APP_ID");
        System.out.println("APP_ID="+APP_ID);
        // The API is delivered through a callback rather than returned, so mIGPApi stays null and
        // the guarded methods keep bailing out until onCallBack runs.
        GPApiFactory.getGPApiForMarshmellow(activity, new Callback() {
            @Override
            public void onCallBack(IGPApi igpApi) {
                mIGPApi = igpApi;
                mIGPApi.initSdk(activity, APP_ID, APP_KEY, new IGPSDKInitObsv() {
                    @Override
                    public void onInitFinish(GPSDKInitResult result) {
                        Log.i(TAG, "GPSDKInitResult mInitErrCode: " + result.mInitErrCode);
                        Log.i(TAG, "loginToken" + mIGPApi.getLoginToken());
                        // Code 0 reports authSuccess; codes 1 (network) and 2 (configuration) both
                        // report authFail with code 2 and differ only in message; any other code
                        // produces no callback.
                        switch (result.mInitErrCode) {
                            case 2:
                                if (GuoPanWL_SDK.this.mCallBackAll != null) {
                                    GuoPanWL_SDK.this.mCallBackAll.authFail(2, "初始化回调:初始化配置错误");
                                }
                                break;
                            case 1:
                                if (GuoPanWL_SDK.this.mCallBackAll != null) {
                                    GuoPanWL_SDK.this.mCallBackAll.authFail(2, "初始化回调:初始化网络错误");
                                }
                                break;
                            case 0:
                                if (GuoPanWL_SDK.this.mCallBackAll != null) {
                                    GuoPanWL_SDK.this.mCallBackAll.authSuccess();
                                }
                                break;
                        }
                    }
                });
                // Logout and account-switch events raised inside the SDK UI both map to
                // logoutSuccess, so the game cannot tell them apart.
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkLogout() {
                        Log.d(TAG, "onSdkLogout");
                        if (GuoPanWL_SDK.this.mCallBackAll != null) {
                            GuoPanWL_SDK.this.mCallBackAll.logoutSuccess();
                        }
                    }
                    @Override
                    public void onSdkSwitchAccount() {
                        Log.d(TAG, "onSdkSwitchAccount");
                        if (GuoPanWL_SDK.this.mCallBackAll != null) {
                            GuoPanWL_SDK.this.mCallBackAll.logoutSuccess();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void csdkLogin(final Activity activity, final ActionCallBack actionCallBack) {
        // Guard against calling before init has delivered the API; the user sees a toast and no
        // callback fires.
        if(mIGPApi==null){
            Toast.makeText(activity,"初始化失败,请联系客服",Toast.LENGTH_SHORT).show();
            return;
        }
        // The SDK login is started with the application context rather than the activity.
        mIGPApi.login(activity.getApplicationContext(), new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult result) {
                // On code 0 the login UIN fills both openId and userId and the SDK token becomes
                // the token. Code 1 is reported through logoutFaild with code 2, and any other
                // code produces no callback. The passed actionCallBack is not used on any path.
                switch (result.mErrCode) {
                    case 0:
                        CsdkLoginBean loginBean=new CsdkLoginBean();
                        loginBean.setToken(mIGPApi.getLoginToken());
                        loginBean.setOpenId(mIGPApi.getLoginUin());
                        loginBean.setUserId(mIGPApi.getLoginUin());
                        if (mCallBackAll != null) {
                            mCallBackAll.loginSuccess(loginBean);
                        }
                        break;
                    case 1:
                        if (mCallBackAll != null) {
                            mCallBackAll.logoutFaild(2,"登录失败");
                        }
                        break;
                }
            }
        });
    }

//----------------游戏中事件传递调用方法-------------------

    /**
     * 登出
     */
    @Override
    public void csdkSwitchAccount(final Activity activity, ActionCallBack actionCallBack) {
        // Same guard as login: toast and return when init has not yet delivered the API.
        if(mIGPApi==null){
            Toast.makeText(activity,"初始化失败,请联系客服",Toast.LENGTH_SHORT).show();
            return;
        }
        // logoutSuccess is reported right after logout() returns, without waiting for any SDK
        // result.
        mIGPApi.logout();
        if (mCallBackAll != null) {
            mCallBackAll.logoutSuccess();
        }
    }
    /**
     * 登出
     */
    @Override
    public void csdkLogout(final Activity activity, ActionCallBack actionCallBack) {
        if(mIGPApi==null){
            Toast.makeText(activity,"初始化失败,请联系客服",Toast.LENGTH_SHORT).show();
            return;
        }
        // Identical to csdkSwitchAccount: logout, then an immediate logoutSuccess.
        mIGPApi.logout();
        if (mCallBackAll != null) {
            mCallBackAll.logoutSuccess();
        }
    }

    /**
     * 角色信息上传
     * @param activity
     * @param msg
     * @param actionCallBack
     */
    @Override
    public void csdkUpRoleMsg(final Activity activity, RoleInfoBean msg, final ActionCallBack actionCallBack) {
        // The player info is built before the API null check, so msg must be non-null even when
        // init has not finished.
        GPSDKPlayerInfo info = new GPSDKPlayerInfo();
        //当前用户的等级
        info.mGameLevel = String.valueOf(msg.getRole_level());
        //玩家的Id，一般可传玩家在游戏中的角色Id
        info.mPlayerId = msg.getRole_id();
        //玩家当前身份的昵称
        info.mPlayerNickName = msg.getRole_name();
        //当前服务器的Id
        info.mServerId = msg.getServer_id();
        //当前服务器名称
        info.mServerName = msg.getServer_name();
        //玩家余额
        info.mBalance = 0;
        //玩家VIP等级
        info.mGameVipLevel = "0";
        //玩家所在公会名称
        info.mPartyName = "";
        /**
         * 角色类型 100:角色创建 101:玩家升级 102:玩家登陆 103:选服成功
         */
        switch(msg.getRole_type()){
            // Maps the game's role_type onto the SDK codes described above: 1→102, 2→100, 3→101,
            // 4→103, and any other value, including 0, falls back to 100. For example, role_type 3
            // sends mType 101.
            case 1:
                info.mType = 102;
                break;
            case 2:
                info.mType = 100;
                break;
            case 3:
                info.mType = 101;
                break;
            case 4:
                info.mType = 103;
                break;
            default:
                info.mType = 100;
                break;
        }
        // When the API is missing the prepared info is discarded and actionCallBack is never
        // called.
        if(mIGPApi==null){
            Toast.makeText(activity,"初始化失败,请联系客服",Toast.LENGTH_SHORT).show();
            return;
        }
        mIGPApi.uploadPlayerInfo(info, new IGPUploadPlayerInfoObsv() {
            @Override
            public void onUploadFinish(GPUploadPlayerInfoResult result) {
                Log.i(TAG, "GPUploadPlayerInfoResult uploadPlayerInfo: " + result.mResultCode);
                // Only result code 0 counts as success and is reported as (1, "success"); every
                // other code becomes (2, "err"). This result goes to actionCallBack, not
                // mCallBackAll.
                if (result.mResultCode == 0) {
                    if (actionCallBack != null) {
                        actionCallBack.onActionResult(1,"success");
                    }
                } else {
                    if (actionCallBack != null) {
                        actionCallBack.onActionResult(2,"err");
                    }
                }
            }
        });
    }
    /**
     * The WeChat result hooks here are no-ops for this channel.
     */
    @Override
    public void authWechatRestlt(String token, String openId, int type) {
    }

    @Override
    public void loginWechatRestlt(String token, String openId, int type) {
    }

    @Override
    public void wechatShareResult(int type) {
    }

    @Override
    public void payResultFromWechat(int type) {
    }

    /**
     * Adds no channel parameters and returns the same object it was given.
     */
    @Override
    public JSONObject setChannelParams(JSONObject args) {
        return args;
    }

    @Override
    public void csdkPay(final Activity mCurrentActivity, final PayOrderInfoBean bean, final DeepCreateResponse dateMsg, final ActionCallBack actionCallBack) {
        // bean and dateMsg are dereferenced while the payment is built, before the API null check,
        // so both must be non-null.
        GPSDKGamePayment payment = new GPSDKGamePayment();
        payment.mItemName =bean.getProductName();
        payment.mPaymentDes =bean.getProductDesc();
        // The order amount is cast to float for the SDK price field.
        payment.mItemPrice =(float)bean.getAmount();
        payment.mItemCount =bean.getProductSum();
        payment.mCurrentActivity = mCurrentActivity;
        // The order id from DeepCreateResponse is sent as both the serial number and the reserved
        // field.
        payment.mSerialNumber = dateMsg.getOrderid();
        payment.mItemId = bean.getProductId();
        payment.mReserved = dateMsg.getOrderid();
        payment.mPlayerId =bean.getPlayerCode();
        payment.mPlayerNickName = bean.getPlayerName();
        payment.mServerId = bean.getServerNum();
        payment.mServerName = bean.getServerName();
        payment.mRate =bean.getExchangeRate();

        // With no API, the built payment is dropped after a toast and no pay callback fires.
        if(mIGPApi==null){
            Toast.makeText(mCurrentActivity,"初始化失败,请联系客服",Toast.LENGTH_SHORT).show();
            return;
        }
        mIGPApi.buy(payment, new IGPPayObsv() {
            @Override
            public void onPayFinish(GPPayResult result) {
                // 0 maps to paySuccess, 4 to payCancel and 1000 to payFail "pay err". Every other
                // code maps to payFail with the unknown-error message, and both failure paths use
                // code 2.
                switch (result.mErrCode) {
                    case 0:
                        if (mCallBackAll != null) {
                            mCallBackAll.paySuccess("购买成功");
                        }
                        break;
                    case 4:
                        if (mCallBackAll != null) {
                            mCallBackAll.payCancel();
                        }
                        break;
                    case 1000:
                        if (mCallBackAll != null) {
                            mCallBackAll.payFail(2,"pay err");
                        }
                        break;
                    default:
                        if (mCallBackAll != null) {
                            mCallBackAll.payFail(2,"未知错误");
                        }
                        break;

                }
            }
        });
    }
    @Override
    public void csdkExit(final Activity activity, ActionCallBack actionCallBack) {
        // Same guard: no API means no exit dialog and no exit callback.
        if(mIGPApi==null){
            Toast.makeText(activity,"初始化失败,请联系客服",Toast.LENGTH_SHORT).show();
            return;
        }
        mIGPApi.exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult result) {
                // 7 maps to exitCancel, 1 to exit and then process termination, and 6 to exitFail
                // with code 2. Other codes produce no callback.
                switch (result.mResultCode) {
                    case 7:
                        if (mCallBackAll != null) {
                            mCallBackAll.exitCancel();
                        }
                        break;
                    case 1:
                        if (mCallBackAll != null) {
                            mCallBackAll.exit();
                        }
                        // Runs even when mCallBackAll is null, and it ends the process right after
                        // exit(), so any cleanup in that callback must finish synchronously.
                        System.exit(0);
                        break;
                    case 6:
                        if (mCallBackAll != null) {
                            mCallBackAll.exitFail(2,"调用退出弹框失败");
                        }
                        break;
                }
            }
        });
    }

    /*-----------------BaseActvity-------------------------*/

    @Override
    public void csdkOnNewIntent(Activity activity, Intent intent) {
    }

    /**
     * These activity lifecycle forwards do nothing for this channel.
     */
    @Override
    public void csdkOnRestart(Activity activity) {
    }

    @Override
    public void csdkOnStart(Activity activity) {
    }

    @Override
    public void csdkOnResume(Activity activity) {

    }

    @Override
    public void csdkOnPause(Activity activity) {
    }

    @Override
    public void csdkOnStop(Activity activity) {
    }

    @Override
    public void csdkOnDestroy(Activity activity) {
    }

    @Override
    public void csdkOnActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void csdkOnConfigurationChanged(Activity activty, Configuration newConfig) {
    }

    @Override
    public void csdkOnBackPressed(final Activity activty) {
    }
    @Override
    public void csdkExitFinish(Activity activty) {
    }
    @Override
    public void csdkOnAppAttachBaseContext(Application application, Context base) {

    }
    /**
     * Only logs the application's class name, at error level; there is no channel setup here.
     */
    @Override
    public void csdkAppOnCreate(Application application) {
        Log.e("csdkAppOnCreate",application.getClass().getName());
    }

    @Override
    public void csdkOnAppConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void csdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void csdkShowFloatView(Activity activity) {
    }
    @Override
    public void csdkCloseFloatView(Activity activity){
    }
    /**
     * No WeChat configuration exists for this channel, so both WeChat getters return null and
     * callers must handle that.
     */
    @Override
    public String getWXAppId() {
        return null;
    }

    @Override
    public String getWXAppKey() {
        return null;
    }
}
