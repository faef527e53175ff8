/*
 * Abstract base that a channel adapter extends to supply the SDK's entry points. These cover init,
 * login, account switch, logout, role reports, payment and exit, each answered through an
 * ActionCallBack. They also cover hooks for Activity and Application lifecycle events, relays for
 * WeChat results, and control of the floating view. The base holds no state and implements
 * nothing, so every subclass must supply every method. MainSDK keeps one bound instance and
 * forwards the Application's attachBaseContext and onCreate to it.
 */
package com.lanritra.basicprj.inf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;

import org.json.JSONObject;

/**
 * The contract a channel adapter fills: the game reaches it through MainSDK.getCsdkManager().
 */
public abstract class CsdkViewInfImpl {
    /**
     * Receives the game's CallBackAll; the subclass must keep it itself, since this base class has
     * no field to hold it.
     */
    public abstract void csdkInit(Activity activity, CallBackAll callBackAll);

    public abstract void csdkLogin(Activity activity, ActionCallBack actionCallBack);

    public abstract void csdkSwitchAccount(Activity activity, ActionCallBack actionCallBack);

    public abstract void csdkLogout(Activity activity, ActionCallBack actionCallBack);

    public abstract void csdkUpRoleMsg(Activity activity, RoleInfoBean msg, ActionCallBack actionCallBack);

    public abstract void authWechatRestlt(String token, String openId, int type);

    public abstract void loginWechatRestlt(String token, String openId, int type);

    public abstract void wechatShareResult(int type);

    public abstract void payResultFromWechat(int type);

    /**
     * Takes the channel's parameters as JSON and returns a JSONObject; what is added or changed is
     * left to the subclass.
     */
    public abstract JSONObject setChannelParams(JSONObject args);

    /**
     * dateMsg carries the order id that was created before paying, alongside the game's purchase
     * request in bean.
     */
    public abstract void csdkPay(Activity activity, PayOrderInfoBean bean, DeepCreateResponse dateMsg, ActionCallBack actionCallBack);

    public abstract void csdkExit(Activity activity, ActionCallBack actionCallBack);

    public abstract void csdkOnNewIntent(Activity activity, Intent intent);

    public abstract void csdkOnRestart(Activity activity);

    public abstract void csdkOnStart(Activity activity);

    public abstract void csdkOnResume(Activity activity);

    public abstract void csdkOnPause(Activity activity);

    public abstract void csdkOnStop(Activity activity);

    public abstract void csdkOnDestroy(Activity activity);

    public abstract void csdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void csdkOnConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void csdkOnBackPressed(Activity activity);

    public abstract void csdkExitFinish(Activity activity);

    /**
     * Reached through MainSDK.onAppAttachBaseContext only once an adapter is bound; before
     * binding, that call does nothing.
     */
    public abstract void csdkOnAppAttachBaseContext(Application application, Context base);

    public abstract void csdkAppOnCreate(Application application);

    public abstract void csdkOnAppConfigurationChanged(Application application, Configuration newConfig);

    public abstract void csdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void csdkShowFloatView(Activity activity);

    public abstract void csdkCloseFloatView(Activity activity);

    public abstract String getWXAppId();

    public abstract String getWXAppKey();
}
