/*
 * Stand-in for MPAndroidChart 1.x's CandleEntry (a chart renderer no registry serves): an entry whose
 * value is its high. The app's markers only test for it; line charts hold plain entries.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
	private final float high;

	public CandleEntry(float high, int xIndex) {
		super(high, xIndex);
		this.high = high;
	}

	public float getHigh() {
		return high;
	}
}
