package cn.zenratro.dial;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
