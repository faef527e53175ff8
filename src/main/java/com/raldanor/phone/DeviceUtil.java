/*
 * Produces a per-install device identifier and a few device facts. getDevID tries these sources in
 * order: the cached ID, a cached OAID, a synchronous OAID from the gzuliyujiang SDK, an ID written
 * earlier to a file in the app files directory, and finally Md5Util.MD5 of a fingerprint that
 * buildHardwareFingerprint builds from Build fields, Android ID, the wlan0 MAC and the Bluetooth
 * address. Whichever value wins is saved in PUDSharedPreferences under SP_KEY_DEVICE_ID, so later
 * calls stop at the first check. OAID support is probed once and held in a static cache that
 * register, getSynOAID and getOAID all consult. getLanguage separately maps the system locale to a
 * small integer code.
 */
package com.raldanor.phone;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.Stack;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.raldanor.log.Logger;
import com.raldanor.permission.PUDSharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 *  device info
 *
 */
public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    // 用于存储生成的永久 UUID 的文件名（私有目录下，不可见）
    private static final String UUID_FILE_NAME = "system_file_cpu_m567yde8r5l";
    private static final String STORAGE_DIR = "system_config";
    private static final String SP_KEY_DEVICE_ID = "device_id";

    private static final String SP_KEY_OAID = "MIX_OAID";  // OAID缓存key
    // 只需要初始化一次
    private static volatile boolean isOaidInit = false;
    /**
     * Null until isSupportOaid finishes its first probe. After that it keeps that answer, true or
     * false, for the rest of the process, so later calls ignore their context argument.
     */
    private static Boolean sOaidSupportedCache = null; // 缓存OAID是否可用

    /**
     * 注册gzuliyujiang oaid SDK（需要初始化，不然拿不到oaid）
     * @param application Application 应用上下文
     */
    public static void register(Application application) {
        // Registration happens at most once per process through isOaidInit. On an unsupported
        // device the flag stays false, and each later call gets the cached false from
        // isSupportOaid and does nothing.
        if (application == null) return;
        // 先检查OAID是否可用（避免无意义初始化）
        if (!isOaidInit && isSupportOaid(application)) {
            DeviceIdentifier.register(application);
            Log.i(TAG, "OAID SDK registered");
            isOaidInit = true;
        }
    }

    /**
     * 异步获取oaid并缓存
     * @param context Context 应用上下文
     */
    public static void getSynOAID(Context context) {
        // Returns at once in every case. When the callback delivers a non-empty OAID it is saved
        // under SP_KEY_OAID, which getDevID reads as its second source, so an early call here lets
        // a later getDevID skip the synchronous lookup.
        if (context == null) {
            return ;
        }
        if(!isSupportOaid(context)){
            return ;
        }
        if (DeviceID.supportedOAID(context)) {
            Stack.getOAID(context, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    if (!TextUtils.isEmpty(oaid)) {
                        // 缓存 OAID
                        PUDSharedPreferences.getInstance(context).saveKey(SP_KEY_OAID, oaid);
                        Log.d(TAG, "OAID async: " + oaid);
                    }
                }

                @Override
                public void onOAIDGetError(Exception e) {
                    // Errors are only logged and nothing is cached, so getDevID falls through to
                    // its later sources.
                    Log.w(TAG, "OAID async error: " + e.getMessage());
                }
            });
        }
    }


    /**
     * 获取设备唯一 ID（设备号）
     * @param context 上下文
     * @return 设备 ID；context 为空时返回随机 UUID
     */
    public static String getDevID(Context context) {
        // Without a context nothing can be read or cached, so every such call yields a different
        // random UUID.
        if (null == context) {
            return UUID.randomUUID().toString();
        }
        // 策略 1：已缓存的设备 ID
        String devId = PUDSharedPreferences.getInstance(context).loadKey(SP_KEY_DEVICE_ID);
        // Each later branch copies its result into SP_KEY_DEVICE_ID, so after the first successful
        // call this check answers every later one. Example: on a first call with no caches, no
        // OAID support and no file, the fingerprint hash is stored, and a second call returns that
        // same hash here.
        if (!TextUtils.isEmpty(devId)) {
            return devId;
        }
        // 策略 2：已缓存的 OAID
        devId = PUDSharedPreferences.getInstance(context).loadKey(SP_KEY_OAID);
        if (!TextUtils.isEmpty(devId)) {
            PUDSharedPreferences.getInstance(context).saveKey(SP_KEY_DEVICE_ID, devId);
            return devId;
        }
        // 同步获取 OAID
        devId = getOAID(context);
        // getOAID returns an empty string rather than null on any failure, so this empty check
        // covers unsupported devices, SDK errors and empty OAIDs alike.
        if (!TextUtils.isEmpty(devId)) {
            PUDSharedPreferences.getInstance(context).saveKey(SP_KEY_DEVICE_ID, devId);
            return devId;
        }
        // 策略 3：从私有目录读取持久 UUID
        String fileUuid = readUuidFromPrivateStorage(context);
        // A value found in the file is copied back into the preferences, so an ID survives a
        // cleared preference entry as long as the files directory keeps the file.
        if (!TextUtils.isEmpty(fileUuid)) {
            PUDSharedPreferences.getInstance(context).saveKey(SP_KEY_DEVICE_ID, fileUuid);
            return fileUuid;
        }
        // 策略 4：生成兜底 ID（硬件指纹）
        String fallbackId = getDevIDFallback(context);
        // 将生成的 ID 存入私有目录，保证重启不变
        writeUuidToPrivateStorage(context, fallbackId);
        // The fallback goes to both the file and the preferences. A later call with cleared
        // preferences but an intact file therefore returns the same ID through the file branch
        // instead of rebuilding the fingerprint.
        PUDSharedPreferences.getInstance(context).saveKey(SP_KEY_DEVICE_ID, fallbackId);
        return fallbackId;
    }
    /**
     * 通过 OAID SDK 同步获取 OAID，并缓存（内部方法）
     */
    private static String getOAID(Context context) {
        // Returns the empty string, never null, for a null context, an unsupported device, an
        // exception or an empty result. A non-empty OAID is also saved under SP_KEY_OAID.
        if(context==null){
            return "";
        }
        if (!isSupportOaid(context)) {
            return "";
        }
        try {
            // 同步获取 OAID
            String oaid = DeviceIdentifier.getOAID(context);
            if (!TextUtils.isEmpty(oaid)) {
                // 缓存OAID
                PUDSharedPreferences.getInstance(context).saveKey(SP_KEY_OAID, oaid);
                return oaid;
            }
        } catch (Exception e) {
            Log.e(TAG, "Sync OAID error: " + e.getMessage());
        }
        return "";
    }
    /**
     * 判断设备是否支持OAID
     * 检查设备是否支持OAID,是否使用OAID（如果使用需要在开头判断，使用了初始化DeviceIdentifier.register(application)才不会报错）
     * Detect whether oaid_sdk is supported
     */
    public static boolean isSupportOaid(Context context) {
        // 快速返回已缓存结果（避免重复检测）
        if (sOaidSupportedCache != null) {
            return sOaidSupportedCache;
        }
        // The Class.forName probe turns a missing OAID library into a cached false before DeviceID
        // is touched. Other exceptions from DeviceID.supportedOAID are not caught and leave the
        // cache null, so the next call probes again.
        try {
            // 先检查类是否存在
            Class.forName("com.github.gzuliyujiang.oaid.DeviceIdentifier"); // 如果类不存在，会直接抛出 ClassNotFoundException
            sOaidSupportedCache = DeviceID.supportedOAID(context);
            Log.d(TAG, "OAID supported: " + sOaidSupportedCache);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "OAID library not found");
            sOaidSupportedCache = false;
        }
        return sOaidSupportedCache;
    }

    /**
     * 从私有目录读取持久化的 UUID
     */
    private static String readUuidFromPrivateStorage(Context context) {
        // Returns null when the file is missing, empty or unreadable. Otherwise the file is read
        // into a buffer sized by its length and then trimmed, so surrounding whitespace does not
        // change the ID.
        File uuidFile = new File(context.getFilesDir(), UUID_FILE_NAME);
        if (!uuidFile.exists()) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(uuidFile)) {
            byte[] buffer = new byte[(int) uuidFile.length()];
            // One read is expected to fill the buffer. A zero-length file gives len 0 and falls
            // through to null.
            int len = fis.read(buffer);
            if (len > 0) {
                return new String(buffer, 0, len).trim();
            }
        } catch (IOException e) {
            Log.e(TAG, "Read UUID from private storage failed", e);
        }
        return null;
    }

    /**
     * 将 UUID 写入应用私有目录（Context.getFilesDir()）
     */
    private static void writeUuidToPrivateStorage(Context context, String uuid) {
        File uuidFile = new File(context.getFilesDir(), UUID_FILE_NAME);
        // Opening without append replaces any earlier content, and getBytes uses the platform
        // default charset, which the reader also uses when decoding. Failures are only logged, so
        // getDevID still returns and caches the ID even when the file was not written.
        try (FileOutputStream fos = new FileOutputStream(uuidFile)) {
            fos.write(uuid.getBytes());
            fos.flush();
            Log.d(TAG, "UUID persisted to private storage: " + uuidFile.getAbsolutePath());
        } catch (IOException e) {
            Log.e(TAG, "Write UUID to private storage failed", e);
        }
    }
    /**
     * 构建硬件级指纹：拼接多种设备硬件信息、Android ID、mac 地址与蓝牙地址
     * @return 以上信息字符串
     */
    private static String buildHardwareFingerprint(Context context) {
        // Pieces are concatenated in a fixed order with no separators. Adding, removing or
        // reordering any piece changes the resulting hash, which matters only on devices that
        // reach the fallback with no cached ID and no file.
        StringBuilder sb = new StringBuilder();

        // Build 常用字段
        sb.append(safeStr(Build.FINGERPRINT));
        sb.append(safeStr(Build.BOARD));
        sb.append(safeStr(Build.BRAND));
        sb.append(safeStr(Build.DEVICE));
        sb.append(safeStr(Build.DISPLAY));
        sb.append(safeStr(Build.HOST));
        sb.append(safeStr(Build.ID));
        sb.append(safeStr(Build.MANUFACTURER));
        sb.append(safeStr(Build.MODEL));
        sb.append(safeStr(Build.PRODUCT));
        sb.append(safeStr(Build.TYPE));
        sb.append(safeStr(Build.HARDWARE));

        // Android ID：只有不为空且不是假ID时才append
        String androidId = getAndroid_Id(context);
        // An empty ID, or one whose lowercase form is in the isFakeAndroidId list, is left out,
        // and the fingerprint then rests on the Build fields, MAC and Bluetooth parts alone.
        if (!TextUtils.isEmpty(androidId) && !isFakeAndroidId(androidId)) {
            sb.append(androidId);
        }

        // mac地址
        sb.append(getMac());

        // 蓝牙地址
        sb.append(getBluetooth());

        return sb.toString();
    }
    /**
     * 检测是否为常见的虚假或无效的 Android ID。
     *
     * @param androidId 待检测的 Android ID
     * @return 如果是假ID（空、已知的假ID字符串），返回 true
     */
    private static boolean isFakeAndroidId(String androidId) {
        // The comparison uses the lowercased ID, so an uppercase variant of a listed value also
        // counts as fake. An empty string is not in the list and returns false.
        if (androidId == null) {
            return true;
        }
        // 常见的虚假 ID 列表
        List<String> fakeIds = Arrays.asList(
                "9774d56d682e549c",
                "0000000000000000",
                "0123456789abcdef",
                "unknown"
        );
        String lowerId = androidId.toLowerCase();
        return fakeIds.contains(lowerId);
    }

    /**
     * Keeps a null Build field from appending the literal text null to the fingerprint.
     */
    private static String safeStr(String s) {
        return s == null ? "" : s;
    }
    /**
     * 获取 wlan0 网络接口的 MAC 地址，若无法获取则返回空字符串。
     * @return MAC 地址字符串（如 "00:11:22:33:44:55"），或空字符串
     */
    public static String getMac() {
        String mac = "";
        // 遍历网络接口获取 wlan0 的 MAC
        try {
            // Only an interface named wlan0, compared case-insensitively, is used. No such
            // interface, a null hardware address or any exception, including a null enumeration,
            // yields the empty string.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return mac;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, and the
                        // formatter treats negative bytes as unsigned. The trailing colon is then
                        // removed. Example: bytes 0x0A and 0xFF give 0A:FF: and then 0A:FF.
                        sb.append(String.format("%02X:", b));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    mac = sb.toString();
                    return mac; // 找到第一个 wlan0 后直接返回结果
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getMac failed: " + e.getMessage());
        }
       return mac;//未找到 MAC 地址，返回空字符串
    }
    /**
     * 获取蓝牙地址；Android 6.0 及以上通过反射获取
     * Android 11 及以上返回固定的占位地址
     * @return 蓝牙 MAC 地址字符串，可能为空字符串
     */
    public static String getBluetooth() {
        // On Android 11 and later this fixed string is returned without touching the adapter, so
        // on those devices every fingerprint gets the same Bluetooth part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return "02:00:00:00:00:00"; // 已被弃用
        }
        String address = "";
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                // A device with no default adapter contributes an empty string.
                return address;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Android 6.0 以下直接返回系统提供的地址
                String addr = bluetoothAdapter.getAddress();
                address = addr != null ? addr : "";
            } else {
                // Android 6.0+ 通过反射获取内部 mService 的地址
                Field field = bluetoothAdapter.getClass().getDeclaredField("mService");
                field.setAccessible(true);
                Object bluetoothManagerService = field.get(bluetoothAdapter);
                if (bluetoothManagerService == null) {
                    return address;
                }
                Method method = bluetoothManagerService.getClass().getMethod("getAddress");
                Object obj = method.invoke(bluetoothManagerService);
                if (obj instanceof String && !"02:00:00:00:00:00".equals(obj)) {
                    address = (String) obj;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getBluetooth failed: " + e.getMessage());
        }
        return address;
    }

    /**
     * 获取 Settings.Secure.ANDROID_ID
     */
    public static String getAndroid_Id(Context context) {
        // context must be non-null, because its content resolver is read before
        // Stack.systemGetString is called with the ANDROID_ID key.
        return Stack.systemGetString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 兜底方案：基于硬件信息生成 MD5；失败时返回随机 UUID 的 MD5
     */
    private static String getDevIDFallback(Context context) {
        String fingerprint = buildHardwareFingerprint(context);
        String md5 = Md5Util.MD5(fingerprint);
        // A null or empty Md5Util.MD5 result counts as failure. The random-UUID hash returned
        // below is not saved here, but getDevID then writes it to the file and the preferences, so
        // it stays stable afterwards.
        if (!TextUtils.isEmpty(md5)) {
            PUDSharedPreferences.getInstance(context).saveKey(SP_KEY_DEVICE_ID, md5);
            return md5;
        }
        // 彻底失败
        Logger.e("getDevIDFallback: 所有方式均失败");
        return Md5Util.MD5(UUID.randomUUID().toString());
    }

    /**
     * 获取设备唯一 ID
     */
    public static String getUniqueDeviceId(Context context) {
        // Gives the same result as getDevID, including a fresh random UUID for a null context.
        return DeviceUtil.getDevID(context);
    }
    /**
     * get Language
     *
     * 0:zh-Hans; 1:zh-Hant; 2:en; 3:ko.
     */
    public static int getLanguage(Context context){
        // On Android 7.0 and later the first entry of the default LocaleList is used, and before
        // that the configuration locale. A null context always uses Locale.getDefault.
        Locale locale;
        String language,country;
        if (null==context){
            locale = Locale.getDefault();
            language= Locale.getDefault().getLanguage();
            country = Locale.getDefault().getCountry();
        }else{
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                LocaleList localeList = LocaleList.getDefault();
                for (int i = 0; i<localeList.size(); i++){
                    Log.i(TAG,"系统语言列表："+"language="+localeList.get(i).getLanguage()+"&country="+localeList.get(i).getCountry());
                }
                locale = localeList.get(0);
                language= localeList.get(0).getLanguage();
                country = localeList.get(0).getCountry();
            }else{
                locale = context.getResources().getConfiguration().locale;
                language=context.getResources().getConfiguration().locale.getLanguage();
                country = context.getResources().getConfiguration().locale.getCountry();
            }
        }
        // An empty language or an empty country returns 0, so a plain en locale with no country
        // gives 0, not 2.
        if (!TextUtils.isEmpty(language)&&!TextUtils.isEmpty(country)){
            Logger.i("系统语言情况：language="+language+"&context="+context);
            if ("zh".equals(language.toLowerCase())){
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    // The script subtag decides first: zh-Hans-CN gives 0 and zh-Hant-HK gives 1.
                    // With no script the country decides: zh-CN and zh-SG give 0, and any other
                    // country, such as zh-TW, gives 1.
                    if (locale.toLanguageTag().contains("zh-Hans")){
                        return 0;
                    }else if (locale.toLanguageTag().contains("zh-Hant")){
                        return 1;
                    }
                }
                if (TextUtils.isEmpty(country)||("CN".equals(country.toUpperCase())||"SG".equals(country.toUpperCase()))){
                    return 0;
                }else{
                    return 1;
                }
            }else if ("en".equals(language.toLowerCase())){
                return 2;
            }else if("ko".equals(language.toLowerCase())){
                return 3;
            }else{
                // Languages other than zh, en and ko return 0, the same code as Simplified
                // Chinese.
                return 0;
            }
        }else{
            return 0;
        }
    }//end getLanguage

}
