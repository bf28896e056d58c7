package com.torsaria.referrer;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
