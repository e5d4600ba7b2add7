package com.torvetor.instrumentssounds1;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
