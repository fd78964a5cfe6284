package org.bratavan.vernier;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
