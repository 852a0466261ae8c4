package com.ralritia.footballchannel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralritia.footballchannel";
  public static final String BUILD_TYPE = "releaseUnsigned";
  public static final String ENV = "PROD";
  // Fields from default config.
  public static final int VERSION_CODE = 6209;
  public static final String VERSION_NAME = "3.11.0";
}
