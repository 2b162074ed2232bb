package com.sellevo.bluediamond;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
