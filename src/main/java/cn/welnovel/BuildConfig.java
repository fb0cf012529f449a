package cn.welnovel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.welnovel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Anzhi";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "5.1.4";
}
