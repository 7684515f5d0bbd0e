package com.ai.smarthomesdk;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
