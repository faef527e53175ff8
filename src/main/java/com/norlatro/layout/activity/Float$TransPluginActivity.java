/*
 * Activity that shows PersonalMsgEditFragment over its content area and records the current
 * orientation in GlobalConfig.screenType for layouts to read. It forwards each activity result to
 * whatever ChangeHeadCallBack ChangeHeadManager holds at that moment. Fragments call
 * goChildFragmentBack to pop their back stack, and that call finishes the activity once the stack
 * is empty.
 */
package com.norlatro.layout.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.ChangeHeadCallBack;
import com.norlatro.layout.constant.GlobalConfig;
import com.norlatro.layout.fragment.personal.PersonalMsgEditFragment;
import com.norlatro.layout.manager.ChangeHeadManager;
import com.raldanor.toast.ToastUtils;

/**
 * Hosts the profile edit screen, and hands camera, album and crop results on to it.
 */
public class Float$TransPluginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils.init(this);
        // Read on each create, so a rotation that recreates the activity updates the shared value.
        GlobalConfig.screenType = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ScreenType.SCREEN_LAND : ScreenType.SCREEN_PORT;
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores the existing one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new PersonalMsgEditFragment()).commit();
        }
    }

    /** Goes back one screen, and leaves when there is none left. */
    public void goChildFragmentBack() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChangeHeadCallBack callBack = ChangeHeadManager.getInstance().getChangeHeadCallBack();
        if (callBack != null) {
            callBack.onActivityResult(requestCode, resultCode, data);
        }
    }
}
