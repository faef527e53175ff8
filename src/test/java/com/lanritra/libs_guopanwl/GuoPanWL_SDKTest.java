/*
 * Robolectric tests that drive the SDK manager from MainSDK.getCsdkManager() through init, login,
 * logout, role upload, pay and exit. They run against the test GPApi, whose payment result
 * GPStandInAccess controls. The game callback and the per-call action callback both append text to
 * one events list. assertEvents compares that list in order, then clears it, so each check sees
 * only what happened since the last one.
 */
package com.lanritra.libs_guopanwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPStandInAccess;
import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.inf.CsdkViewInfImpl;
import com.lanritra.basicprj.main.MainSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuoPanWL_SDKTest {
    /**
     * Filled in arrival order by both callbacks below.
     */
    private final List<String> events = new ArrayList<>();
    private CsdkLoginBean loginBean;
    /**
     * JUnit creates a new test instance per test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CsdkViewInfImpl sdk = MainSDK.getCsdkManager();
    /**
     * Each action reply is recorded as "code msg", e.g. "1 success".
     */
    private final ActionCallBack action = (code, msg) -> events.add(code + " " + msg);
    private final CallBackAll game = new CallBackAll() {
        public void authSuccess() { events.add("authSuccess"); }
        public void authFail(int code, String msg) { events.add("authFail " + code + " " + msg); }
        public void loginSuccess(CsdkLoginBean bean) { loginBean = bean; events.add("loginSuccess"); }
        public void logoutSuccess() { events.add("logoutSuccess"); }
        public void logoutFaild(int code, String msg) { events.add("logoutFaild " + code + " " + msg); }
        public void paySuccess(String msg) { events.add("paySuccess " + msg); }
        public void payCancel() { events.add("payCancel"); }
        public void payFail(int code, String msg) { events.add("payFail " + code + " " + msg); }
        public void exit() { events.add("exit"); }
        public void exitCancel() { events.add("exitCancel"); }
        public void exitFail(int code, String msg) { events.add("exitFail " + code + " " + msg); }
    };

    /** A game activity whose package holds no csdk_config.properties. */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // Returns the system's assets, where the config file is absent, so init finds no
            // configuration.
            return Resources.getSystem().getAssets();
        }
    }

    @After
    public void unpaid() {
        // Pay is reset after each test, so the tests can run in any order.
        GPStandInAccess.setPaid(false);
    }

    private void init(Activity gameActivity) {
        sdk.csdkInit(gameActivity, game);
        // Runs callbacks that init posts to the main thread before the test checks events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertEvents(String... expected) {
        assertEquals(Arrays.asList(expected), events);
        events.clear();
    }

    @Test
    public void appStartBindsTheAdapter() {
        // The test application must be the adapter's application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CsdkApplication);
        assertTrue(sdk instanceof GuoPanWL_SDK);
        // Application start must log the class name as the first message under this tag.
        assertEquals(CsdkApplication.class.getName(), ShadowLog.getLogsForTag("csdkAppOnCreate").get(0).msg);
    }

    @Test
    public void initReadsTheKeysFromTheAssetsConfig() {
        init(activity);
        assertEvents("authSuccess");
        init(Robolectric.buildActivity(NoConfigActivity.class).setup().get());
        // With no config, init reports code 2 with the config error message.
        assertEvents("authFail 2 初始化回调:初始化配置错误");
    }

    @Test
    public void everyActionBeforeInitOnlyToasts() {
        sdk.csdkLogin(activity, action);
        sdk.csdkLogout(activity, action);
        sdk.csdkUpRoleMsg(activity, new RoleInfoBean(), action);
        sdk.csdkPay(activity, new PayOrderInfoBean(), new DeepCreateResponse(), action);
        sdk.csdkExit(activity, action);
        assertEquals("初始化失败,请联系客服", ShadowToast.getTextOfLatestToast());
        // Each of the five calls shows the same toast and reaches neither callback.
        assertEquals(5, ShadowToast.shownToastCount());
        assertEvents();
    }

    @Test
    public void loginThenLogoutAndSwitchAccount() {
        init(activity);
        sdk.csdkLogin(activity, action);
        // authSuccess comes from init, since init does not clear events.
        assertEvents("authSuccess", "loginSuccess");
        assertFalse(loginBean.getToken().isEmpty());
        assertFalse(loginBean.getUserId().isEmpty());
        // The login result uses the same value for user id and open id.
        assertEquals(loginBean.getUserId(), loginBean.getOpenId());
        sdk.csdkLogout(activity, action);
        sdk.csdkSwitchAccount(activity, action);
        // Switching account is reported to the game as a second logout.
        assertEvents("logoutSuccess", "logoutSuccess");
    }

    @Test
    public void roleUpload() {
        init(activity);
        // Drops init's authSuccess so only upload replies are counted.
        events.clear();
        RoleInfoBean role = new RoleInfoBean();
        role.setRole_id("r1");
        role.setRole_name("剑客");
        role.setRole_level(12);
        role.setServer_id("s1");
        role.setServer_name("一区");
        // Expected GP type per role_type 1 to 5: 1→102, 2→100, 3→101, 4→103, 5→100.
        int[] gpTypes = {102, 100, 101, 103, 100};
        for (int type = 1; type <= 5; type++) {
            role.setRole_type(type);
            sdk.csdkUpRoleMsg(activity, role, action);
            assertEquals(gpTypes[type - 1], GPStandInAccess.lastPlayerInfo().mType);
        }
        assertEvents("1 success", "1 success", "1 success", "1 success", "1 success");
        // The level is passed on as a string.
        assertEquals("12", GPStandInAccess.lastPlayerInfo().mGameLevel);
        role.setServer_id("");
        sdk.csdkUpRoleMsg(activity, role, action);
        // An empty server id is refused through the action callback with code 2.
        assertEvents("2 err");
    }

    @Test
    public void payIsUnpaidUnlessATestPays() {
        init(activity);
        events.clear();
        PayOrderInfoBean bean = new PayOrderInfoBean();
        bean.setProductName("钻石");
        bean.setAmount(6.0);
        bean.setProductSum(60);
        bean.setExchangeRate(10);
        DeepCreateResponse order = new DeepCreateResponse();
        order.setOrderid("order-1");
        sdk.csdkPay(activity, bean, order, action);
        // Unpaid, the game gets payFail, yet the payment was still handed to the GP side, as
        // checked below.
        assertEvents("payFail 2 pay err");
        GPSDKGamePayment payment = GPStandInAccess.lastPayment();
        assertEquals("钻石", payment.mItemName);
        // The double amount 6.0 arrives as the float price.
        assertEquals(6.0f, payment.mItemPrice, 0f);
        assertEquals(60, payment.mItemCount);
        assertEquals("order-1", payment.mSerialNumber);
        // The order id fills both the serial number and the reserved field.
        assertEquals("order-1", payment.mReserved);
        assertEquals(10, payment.mRate);
        GPStandInAccess.setPaid(true);
        sdk.csdkPay(activity, bean, order, action);
        assertEvents("paySuccess 购买成功");
    }

    @Test
    public void exitDialogCancel() {
        init(activity);
        events.clear();
        sdk.csdkExit(activity, action);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button cancels exit, and the game hears exitCancel after the looper runs.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEvents("exitCancel");
    }
}
