package com.jallavia;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
