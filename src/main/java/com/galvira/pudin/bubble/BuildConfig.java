package com.galvira.pudin.bubble;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
