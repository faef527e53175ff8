package com.raldanor.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.raldanor.permission.PUDSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void devIdIsStableAndSurvivesClearedPreferences() {
        String id = DeviceUtil.getDevID(app);
        assertEquals(32, id.length());
        assertEquals(id, DeviceUtil.getDevID(app));
        PUDSharedPreferences.getInstance(app).saveKey("device_id", "");
        assertEquals(id, DeviceUtil.getDevID(app));
        assertEquals(id, DeviceUtil.getUniqueDeviceId(app));
    }

    @Test
    public void cachedOaidWinsWhenNoDeviceIdIsCached() {
        PUDSharedPreferences.getInstance(app).saveKey("MIX_OAID", "oaid-1234");
        assertEquals("oaid-1234", DeviceUtil.getDevID(app));
        PUDSharedPreferences.getInstance(app).saveKey("MIX_OAID", "oaid-5678");
        assertEquals("oaid-1234", DeviceUtil.getDevID(app));
    }

    @Test
    public void nullContextGivesAFreshId() {
        assertNotEquals(DeviceUtil.getDevID(null), DeviceUtil.getDevID(null));
    }

    @Test
    public void languageCodes() {
        String[][] cases = {{"zh-Hans-CN", "0"}, {"zh-CN", "0"}, {"zh-Hant-CN", "1"}, {"zh-TW", "1"},
                {"en-US", "2"}, {"ko-KR", "3"}, {"fr-FR", "0"}, {"zh", "0"}};
        Locale saved = Locale.getDefault();
        try {
            for (String[] c : cases) {
                Locale.setDefault(Locale.forLanguageTag(c[0]));
                assertEquals(c[0], Integer.parseInt(c[1]), DeviceUtil.getLanguage(app));
            }
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void hardwareQueriesRunOnTheHostDevice() {
        DeviceUtil.register(app);
        DeviceUtil.getSynOAID(app);
        assertEquals(false, DeviceUtil.isSupportOaid(app));
        assertNotNull(DeviceUtil.getMac());
        assertEquals("02:00:00:00:00:00", DeviceUtil.getBluetooth());
        DeviceUtil.getAndroid_Id(app);
    }
}
