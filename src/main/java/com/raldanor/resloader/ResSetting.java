/*
 * Holds, for the whole process, one eagerly created settings object. It has a debug flag, true
 * until set, and the package name and the resource, assets and library paths of an external
 * resource package. The fields are plain and unsynchronized, are null until set, and readers get
 * whatever was last stored.
 */
package com.raldanor.resloader;

/**
 * Where resources come from: the app itself in debug mode (the default), else the plugin APK that
 * the installing code points at.
 */
public class ResSetting {
    private static final ResSetting INSTANCE = new ResSetting();
    private boolean debug = true;
    private String resPath;
    private String resPackageName;
    private String assetsPath;
    private String libPath;

    public static ResSetting getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public String getResPackageName() {
        return resPackageName;
    }

    public void setResPackageName(String resPackageName) {
        this.resPackageName = resPackageName;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    public void setAssetsPath(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public String getLibPath() {
        return libPath;
    }

    public void setLibPath(String libPath) {
        this.libPath = libPath;
    }
}
