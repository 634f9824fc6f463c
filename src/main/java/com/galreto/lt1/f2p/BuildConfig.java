package com.galreto.lt1.f2p;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galreto.lt1.f2p";
  public static final String BUILD_TYPE = "release";
  public static final String FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";
  public static final int VERSION_CODE = 10011;
  public static final String VERSION_NAME = "1.0.1.960.133";
}
