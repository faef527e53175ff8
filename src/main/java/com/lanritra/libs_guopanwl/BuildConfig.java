package com.lanritra.libs_guopanwl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanritra.libs_guopanwl";
  public static final String BUILD_TYPE = "release";
}
