/*
 * Wraps a host Context so that, outside debug mode, code and resources come from a plugin file
 * whose path ResSetting supplies. The constructor builds a DexClassLoader, an AssetManager pointed
 * at that file and a Resources object over it. The overridden getters return these instead of the
 * base context's and fall back to the base when a piece is null. getTheme, the layout-inflater
 * branch of getSystemService and getPackageName are overridden in the same mode, so themes,
 * inflated views and name lookups resolve against the plugin. In debug mode every override defers
 * to the base context.
 */
package com.raldanor.resloader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class ProxyContextImpl extends ContextWrapper {
    /**
     * Always overwritten by the constructor's isDebug argument. True makes every override defer to
     * the base context.
     */
    private boolean debug = true;
    /**插件中的ClassLoader*/
    public DexClassLoader classLoader;
    /**插件中的Resource*/
    private Resources mResources;
    /**插件中的AssetManager*/
    private AssetManager mAssetManager;
    /**插件中的Theme*/
    private Resources.Theme mTheme;
    /**
     * @param base    原本的context
     * @param isDebug 是否是测试模式
     */
    public ProxyContextImpl(Context base, boolean isDebug) {
        super(base);
        debug = isDebug;
        //不是Debug模式 也就是正式的插件化模式
        if (!debug) {
            //获取插件的路径
            String pluginPath = ResSetting.getInstance().getResPath();
            // Android 14 起，加载的插件文件需为只读
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                //去掉插件文件的写入权限
                File file = new File(pluginPath);
                // On Android 14 and later the file is made read-only before the DexClassLoader
                // opens it. An exception here is swallowed and loading continues.
                try {
                    file.setReadOnly();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            //初始化ClassLoader
            classLoader = new DexClassLoader(pluginPath,
                    base.getApplicationContext().getFilesDir().getAbsolutePath(),
                    null, base.getClassLoader());
            //初始化AssetManager
            try {
                // The AssetManager is created reflectively and addAssetPath adds the plugin file.
                // On failure the exception is only printed, leaving mAssetManager null or without
                // the plugin path.
                mAssetManager = AssetManager.class.newInstance();
                Method addAssetPath = mAssetManager.getClass().
                        getMethod("addAssetPath", String.class);
                addAssetPath.invoke(mAssetManager, pluginPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //初始化Resource
            Resources superRes = base.getApplicationContext().getResources();
            // Uses the host's display metrics and configuration, so plugin dimensions and
            // qualifiers resolve for the same screen and locale as the host.
            mResources = new Resources(mAssetManager,
                    superRes.getDisplayMetrics(),
                    superRes.getConfiguration());
        }
    }

    public boolean isDebug() {
        return debug;
    }

    @Override
    public ClassLoader getClassLoader() {
        if (!debug) {
            // classLoader is a public field, so any value assigned elsewhere is what this returns.
            // Null falls back to the base loader.
            return classLoader == null ? super.getClassLoader() : classLoader;
        } else {
            return super.getClassLoader();
        }
    }

    @Override
    public Resources getResources() {
        if (!debug) {
            return mResources == null ? super.getResources() : mResources;
        } else {
            return super.getResources();
        }
    }

    @Override
    public AssetManager getAssets() {
        if (!debug) {
            return mAssetManager == null ? super.getAssets() : mAssetManager;
        } else {
            return super.getAssets();
        }
    }

    @Override
    public Object getSystemService(String name) {
        try {
            if (!debug) {
                if (name.equals(Context.LAYOUT_INFLATER_SERVICE)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The inflater is cloned into this context, so inflated views receive this
                        // wrapper and with it the plugin resources. Older releases build the
                        // platform's internal inflater class by reflection instead. A failure, and
                        // any other service name, falls through to the base context.
                        return LayoutInflater.from(getBaseContext()).cloneInContext(this);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return Class.forName("com.android.internal.policy.PhoneLayoutInflater")
                                .getConstructor(Context.class)
                                .newInstance(this);
                    } else {
                        return Class.forName("com.android.internal.policy.PolicyManager")
                                .getMethod("makeNewLayoutInflater", Context.class)
                                .invoke(null, this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        if (!debug) {
            // A new theme is created from the plugin resources on every call, and the base
            // context's theme is copied in when present. Changes made to a theme returned earlier
            // are therefore not carried over.
            mTheme = getResources().newTheme();
            Resources.Theme baseTheme = getBaseContext().getTheme();
            if (baseTheme != null) {
                mTheme.setTo(baseTheme);
            }
            return mTheme == null ? super.getTheme() : mTheme;
        } else {
            return super.getTheme();
        }
    }

    @Override
    public String getPackageName() {
        if (!debug) {
            // ReflectResource passes this to getIdentifier, so name lookups search the plugin
            // package rather than the host's.
            return ResSetting.getInstance().getResPackageName();
        } else {
            return super.getPackageName();
        }
    }

}
