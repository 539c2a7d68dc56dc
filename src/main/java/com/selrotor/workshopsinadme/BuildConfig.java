package com.selrotor.workshopsinadme;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selrotor.workshopsinadme";
  public static final String BUILD_TYPE = "release";
  public static final String WSADDR = "https://ws2.backend.example/index.php/";
  public static final int VERSION_CODE = 73;
  public static final String VERSION_NAME = "v2.2-49-g8b2a2c3";
}
