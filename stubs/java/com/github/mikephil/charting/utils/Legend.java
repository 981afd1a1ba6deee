/*
 * Stand-in for MPAndroidChart 1.x's Legend (a chart renderer no registry serves). The stand-in chart
 * draws no legend, so its settings are accepted and not used.
 */
package com.github.mikephil.charting.utils;

public class Legend {
	public enum LegendForm {
		LINE
	}

	public void setForm(LegendForm form) {
	}

	public void setFormSize(float size) {
	}

	public void setTextSize(float size) {
	}

	public void setTextColor(int color) {
	}
}
