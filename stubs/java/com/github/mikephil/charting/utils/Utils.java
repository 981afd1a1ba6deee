/*
 * Stand-in for MPAndroidChart 1.x's Utils (a chart renderer no registry serves): number formatting.
 */
package com.github.mikephil.charting.utils;

import java.util.Locale;

public class Utils {
	/** The number with that many decimals, e.g. 1234.5 with 1 and true gives "1,234.5". */
	public static String formatNumber(float number, int digitCount, boolean separateThousands) {
		return String.format(Locale.US, (separateThousands ? "%,." : "%.") + digitCount + "f", number);
	}
}
