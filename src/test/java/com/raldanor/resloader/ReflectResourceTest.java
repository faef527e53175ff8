package com.raldanor.resloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class ReflectResourceTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void backToDebug() {
        ResSetting.getInstance().setDebug(true);
    }

    @Test
    public void debugModeServesTheAppsResources() {
        ReflectResource res = ReflectResource.getInstance(activity);
        View layout = res.getLayoutView("mixsdk_fragment_personal_msg_edit");
        assertTrue(res.getWidgetView(layout, "mixsdk_btn_commit") instanceof Button);
        assertEquals("请输入邮箱", res.getString("lable_input_hint_email"));
        assertNotNull(res.getDrawable("mixsdk_ic_default_head"));
        assertEquals("file:///android_asset/a.png", res.getAssetsFilePath("a.png"));
        assertEquals(activity.getPackageName(), ReflectResource.proxyContext.getPackageName());
    }

    @Test
    public void applicationContextIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> ReflectResource.getInstance(activity.getApplicationContext()));
    }

    @Test
    public void pluginModeServesThePluginsResources() throws Exception {
        // A copy: loading makes the plugin file read-only.
        File plugin = File.createTempFile("plugin", ".apk");
        Files.copy(new File(System.getProperty("plugin.apk")).toPath(), plugin.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ResSetting.getInstance().setResPath(plugin.getAbsolutePath());
        ResSetting.getInstance().setResPackageName("com.raldanor.testplugin");
        ResSetting.getInstance().setDebug(false);

        ReflectResource res = ReflectResource.getInstance(activity);
        assertEquals("com.raldanor.testplugin", ReflectResource.proxyContext.getPackageName());
        assertEquals("来自插件", res.getString("plugin_greeting"));
        assertEquals(0xFFFF3366, res.getColor("plugin_accent"));
        AnimationSet set = (AnimationSet) res.getAnim(activity, "plugin_fade_slide");
        assertEquals(2, set.getAnimations().size());
        assertTrue(set.getAnimations().get(0) instanceof AlphaAnimation);
        assertTrue(set.getAnimations().get(1) instanceof TranslateAnimation);
        assertEquals(300, set.getDuration());
    }
}
