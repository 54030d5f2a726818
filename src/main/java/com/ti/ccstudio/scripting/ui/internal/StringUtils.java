package com.ti.ccstudio.scripting.ui.internal;

public final class StringUtils {
	/** An expected value starting with this is a regular expression for the rest. */
	public static final String REGEXP = "<regexp>";

	public static boolean match(String actual, String expected) {
		if (actual == null)
			return false;
		if (expected.startsWith(REGEXP))
			return actual.matches(expected.substring(REGEXP.length()));
		return actual.equals(expected);
	}
}
