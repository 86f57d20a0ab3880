package com.syroria.android.stereomood.api;

/**
 * The zodiac signs by position (0 based; the server counts them from 1), from the zodiac_signes
 * array resource.
 */
public final class ZodiacList {

	private String[] signs;

	public ZodiacList() {
		signs = new String[0];
	}

	public ZodiacList(String[] signs) {
		this.signs = signs;
	}

	public final String getZodiacById(int zodiacId) {
		return getZodiacNameById(zodiacId);
	}

	public final String getZodiacNameById(int zodiacId) {
		if (zodiacId >= 0 && zodiacId < signs.length) {
			return signs[zodiacId];
		}
		return "";
	}

	public final int getZodiacIdByName(String name) {
		for (int i = 0; i < signs.length; ++i) {
			if (signs[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

}
