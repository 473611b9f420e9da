package com.landetor.wallpapers;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.bestringtonesapps.smsringtones";

    public static final String BUILD_TYPE = "release";
}
