package com.torvetor.generatortemplateshake;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
