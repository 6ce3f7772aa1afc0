package com.solmerel.tyjxc;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
