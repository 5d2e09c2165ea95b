package com.zalvonix.jiaogeniu;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
