package com.solronix.app;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
