package com.melretia.healthy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
