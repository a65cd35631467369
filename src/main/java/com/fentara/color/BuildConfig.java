package com.fentara.color;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final int VERSION_CODE = 5;
}
